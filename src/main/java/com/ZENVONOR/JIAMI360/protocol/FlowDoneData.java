package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "flowDoneData")
public class FlowDoneData extends BaseModel {
    @Column(name = "order_id")
    public int orderId;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        orderId = jsonObject.optInt("order_id");
    }
}
