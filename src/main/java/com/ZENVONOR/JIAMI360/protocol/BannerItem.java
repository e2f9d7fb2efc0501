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

    @Column(name = "type")
    public int type;

    @Column(name = "action")
    public String action;

    @Column(name = "action_id")
    public int actionId;

    @Column(name = "url")
    public String url;

    @Column(name = "image")
    public Photo image;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt("id");
        type = jsonObject.optInt("type");
        action = jsonObject.optString("action");
        actionId = jsonObject.optInt("action_id");
        url = jsonObject.optString("url");
        image = new Photo();
        image.fromJson(jsonObject.optJSONObject("image"));
    }
}
