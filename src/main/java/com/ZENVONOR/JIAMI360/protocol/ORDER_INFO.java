package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The order behind a policy application or a payment; screens hand it on in an Intent.
 */
@Table(name = "ORDER_INFO")
public class ORDER_INFO extends BaseModel implements Serializable {
    @Column(name = "order_sn")
    public String order_sn;

    @Column(name = "subject")
    public String subject;

    @Column(name = "order_amount")
    public String order_amount;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        order_sn = jsonObject.optString("order_sn");
        subject = jsonObject.optString("subject");
        order_amount = jsonObject.optString("order_amount");
    }
}
