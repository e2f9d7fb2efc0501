package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "status")
public class ResponseStatus extends BaseModel {
    @Column(name = "succeed")
    public int succeed;

    @Column(name = "error_code")
    public int errorCode;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        succeed = jsonObject.optInt("succeed");
        errorCode = jsonObject.optInt("error_code");
    }
}
