package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "logAddRequest")
public class LogAddRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "visit_type")
    public int visitType;

    @Column(name = "title")
    public String title;

    @Column(name = "action_id")
    public int actionId;

    @Column(name = "object_id")
    public int objectId;

    @Column(name = "url")
    public String url;

    @Column(name = "ip")
    public String ip;

    @Column(name = "key")
    public String key;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("visit_type", visitType);
        jsonObject.put("title", title);
        jsonObject.put("action_id", actionId);
        jsonObject.put("object_id", objectId);
        jsonObject.put("url", url);
        jsonObject.put("ip", ip);
        jsonObject.put("key", key);
        return jsonObject;
    }
}
