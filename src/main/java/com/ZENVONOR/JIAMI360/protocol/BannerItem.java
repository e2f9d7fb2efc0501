package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home-screen banner: a picture that opens a page, a list or a product.
 */
@Table(name = "bannerItem")
public class BannerItem extends BaseModel {
    @Column(name = "id")
    public int id;

    @Column(name = "action")
    public String action;

    @Column(name = "action_id")
    public int actionId;

    @Column(name = "url")
    public String url;

    @Column(name = "photo")
    public Photo photo;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt("id");
        action = jsonObject.optString("action");
        actionId = jsonObject.optInt("action_id");
        url = jsonObject.optString("url");
        photo = new Photo();
        photo.fromJson(jsonObject.optJSONObject("photo"));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("action", action);
        jsonObject.put("action_id", actionId);
        jsonObject.put("url", url);
        if (photo != null) {
            jsonObject.put("photo", photo.toJson());
        }
        return jsonObject;
    }
}
