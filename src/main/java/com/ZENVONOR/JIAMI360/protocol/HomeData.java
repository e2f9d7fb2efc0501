package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Table(name = "homeData")
public class HomeData extends BaseModel {
    @Column(name = "banners")
    public ArrayList<BannerItem> banners = new ArrayList<BannerItem>();

    @Column(name = "equipments")
    public ArrayList<DeviceInfo> equipments = new ArrayList<DeviceInfo>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        JSONArray bannersArray = jsonObject.optJSONArray("banners");
        if (bannersArray != null) {
            for (int i = 0; i < bannersArray.length(); i++) {
                BannerItem item = new BannerItem();
                item.fromJson(bannersArray.getJSONObject(i));
                banners.add(item);
            }
        }
        JSONArray equipmentsArray = jsonObject.optJSONArray("equipments");
        if (equipmentsArray != null) {
            for (int i = 0; i < equipmentsArray.length(); i++) {
                DeviceInfo item = new DeviceInfo();
                item.fromJson(equipmentsArray.getJSONObject(i));
                equipments.add(item);
            }
        }
    }
}
