package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device of the user's group, as the device lists show it.
 */
@Table(name = "device")
public class DeviceInfo extends BaseModel {
    @Column(name = "code")
    public String code;

    @Column(name = "group_id")
    public String groupId;

    @Column(name = "name")
    public String name;

    @Column(name = "status")
    public String status;

    @Column(name = "user_name")
    public String userName;

    @Column(name = "images")
    public Photo images;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        code = jsonObject.optString("code");
        groupId = jsonObject.optString("group_id");
        name = jsonObject.optString("name");
        status = jsonObject.optString("status");
        userName = jsonObject.optString("user_name");
        images = new Photo();
        images.fromJson(jsonObject.optJSONObject("images"));
    }
}
