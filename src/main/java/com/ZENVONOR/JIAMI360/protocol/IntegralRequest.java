package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "integralRequest")
public class IntegralRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "integral")
    public String integral;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("integral", integral);
        return jsonObject;
    }
}
