package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "commonResponse")
public class CommonResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
    }
}
