/*
 * Builds the JSON body for cancelling an order: the session when one is set, then order_id,
 * phone_number and binduserid.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="ordercancleRequest")
public class OrderCancelRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    @Column(name="order_id")
    public String orderId;

    @Column(name="phone_number")
    public String phoneNumber;

    @Column(name="binduserid")
    public int bindUserId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        // Both strings are omitted when null, because put removes a key for a null value.
        // bindUserId is an int and is always sent, as 0 if never set.
        jsonObject.put("order_id", orderId);
        jsonObject.put("phone_number", phoneNumber);
        jsonObject.put("binduserid", bindUserId);

        return jsonObject;
    }

}
