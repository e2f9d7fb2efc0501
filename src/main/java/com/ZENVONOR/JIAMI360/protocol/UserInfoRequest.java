package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userInfoRequest")
public class UserInfoRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "imsi")
    public String imsi;

    @Column(name = "username")
    public String username;

    @Column(name = "password")
    public String password;

    @Column(name = "invite_code")
    public String inviteCode;

    @Column(name = "userid")
    public int userId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("imsi", imsi);
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("invite_code", inviteCode);
        jsonObject.put("userid", userId);
        return jsonObject;
    }
}
