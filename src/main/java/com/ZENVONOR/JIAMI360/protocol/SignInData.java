package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signInData")
public class SignInData extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "user")
    public UserInfo user;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        session = new Session();
        session.fromJson(jsonObject.optJSONObject("session"));
        user = new UserInfo();
        user.fromJson(jsonObject.optJSONObject("user"));
    }
}
