/*
 * Parses the reply to an order cancellation into status, through a ResponseStatus built on each
 * call.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ordercancleResponse")
public class OrderCancelResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;

    public OrderCancelResponse() {

    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // A fresh ResponseStatus replaces any earlier one on each call. It is fed whatever
        // "status" object the reply holds, or null when there is none.
        ResponseStatus status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

    }
}
