/*
 * Parses a named group of goods. fromJson reads the group's id and name, then turns each object in
 * the "goods" array into a DeviceInfo and appends it to goods.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CATEGORYGOODS")
public class CategoryGoods extends BaseModel {
    @Column(name = "CATEGORYGOODS_id")
    public String categoryGoodsId;

    @Column(name = "name")
    public String name;

    /**
     * Not column-mapped. The constructor creates it empty so fromJson can append without a null
     * check, and a missing "goods" array leaves it empty.
     */
    public ArrayList<DeviceInfo> goods;

    public CategoryGoods() {
        goods = new ArrayList<DeviceInfo>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        categoryGoodsId = jsonObject.optString("id");
        name = jsonObject.optString("name");

        JSONArray jsonData = jsonObject.optJSONArray("goods");
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.fromJson(jsonObj);
                goods.add(deviceInfo);
            }
        }
    }


}
