package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signInRequest")
public class SignInRequest extends BaseModel {
    @Column(name = "username")
    public String username;

    @Column(name = "password")
    public String password;

    @Column(name = "code")
    public String code;

    @Column(name = "device_token")
    public String deviceToken;

    @Column(name = "client_type")
    public int clientType;

    @Column(name = "auto_logon")
    public int autoLogon;

    @Column(name = "imsi")
    public String imsi;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("code", code);
        jsonObject.put("device_token", deviceToken);
        jsonObject.put("client_type", clientType);
        jsonObject.put("auto_logon", autoLogon);
        jsonObject.put("imsi", imsi);
        return jsonObject;
    }
}
