/*
 * Parses the reply to a goods description call into a ResponseStatus held in status.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "goodsdescResponse")
public class GoodsDescResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;

    public GoodsDescResponse() {

    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Null input returns before status is touched, so status keeps its earlier value, which is
        // null on a new instance.
        if (jsonObject == null) {
            return;
        }
        ResponseStatus status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        String desc = jsonObject.optString("data");

    }
}
