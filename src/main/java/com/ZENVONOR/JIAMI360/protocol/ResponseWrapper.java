package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the policy, audit and operation-log lists.
 */
@Table(name = "responseWrapper")
public class ResponseWrapper extends BaseModel {
    @Column(name = "id")
    public String id;

    @Column(name = "status")
    public String status;

    @Column(name = "title")
    public String title;

    @Column(name = "time")
    public String time;

    @Column(name = "order_info")
    public ORDER_INFO orderInfo;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        status = jsonObject.optString("status");
        title = jsonObject.optString("title");
        time = jsonObject.optString("time");
        orderInfo = new ORDER_INFO();
        orderInfo.fromJson(jsonObject.optJSONObject("order_info"));
    }
}
