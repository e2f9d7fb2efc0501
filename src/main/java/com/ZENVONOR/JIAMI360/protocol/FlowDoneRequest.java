package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "flowDoneRequest")
public class FlowDoneRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "shipping_id")
    public String shippingId;

    @Column(name = "payment")
    public String payment;

    @Column(name = "extra_id")
    public String extraId;

    @Column(name = "remark")
    public String remark;

    @Column(name = "acquired_integral")
    public String acquiredIntegral;

    @Column(name = "integral")
    public String integral;

    @Column(name = "bonus")
    public String bonus;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("shipping_id", shippingId);
        jsonObject.put("payment", payment);
        jsonObject.put("extra_id", extraId);
        jsonObject.put("remark", remark);
        jsonObject.put("acquired_integral", acquiredIntegral);
        jsonObject.put("integral", integral);
        jsonObject.put("bonus", bonus);
        return jsonObject;
    }
}
