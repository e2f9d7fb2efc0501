package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Table(name = "equipmentsResponse")
public class EquipmentsResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;

    @Column(name = "categories")
    public ArrayList<CategoryGoods> categories = new ArrayList<CategoryGoods>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        JSONArray categoriesArray = jsonObject.optJSONArray("categories");
        if (categoriesArray != null) {
            for (int i = 0; i < categoriesArray.length(); i++) {
                CategoryGoods item = new CategoryGoods();
                item.fromJson(categoriesArray.getJSONObject(i));
                categories.add(item);
            }
        }
    }
}
