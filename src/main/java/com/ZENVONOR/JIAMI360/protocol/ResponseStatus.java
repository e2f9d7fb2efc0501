package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status of every reply. Some callers test succeed, others code; the server sends both.
 */
@Table(name = "status")
public class ResponseStatus extends BaseModel {
    @Column(name = "succeed")
    public int succeed;

    @Column(name = "code")
    public int code;

    @Column(name = "error_code")
    public int errorCode;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        succeed = jsonObject.optInt("succeed");
        code = jsonObject.optInt("code");
        errorCode = jsonObject.optInt("error_code");
    }
}
