package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "photo")
public class Photo extends BaseModel {
    @Column(name = "high_url")
    public String highUrl;

    @Column(name = "low_url")
    public String lowUrl;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        highUrl = jsonObject.optString("high_url");
        lowUrl = jsonObject.optString("low_url");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("high_url", highUrl);
        jsonObject.put("low_url", lowUrl);
        return jsonObject;
    }
}
