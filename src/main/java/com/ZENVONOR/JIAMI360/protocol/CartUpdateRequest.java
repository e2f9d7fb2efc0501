package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "cartUpdateRequest")
public class CartUpdateRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "quantity")
    public int quantity;

    @Column(name = "item_id")
    public int itemId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("quantity", quantity);
        jsonObject.put("item_id", itemId);
        return jsonObject;
    }
}
