package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "address")
public class Address extends BaseModel {
    @Column(name = "id")
    public String id;

    @Column(name = "consignee")
    public String consignee;

    @Column(name = "tel")
    public String tel;

    @Column(name = "address")
    public String address;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        consignee = jsonObject.optString("consignee");
        tel = jsonObject.optString("tel");
        address = jsonObject.optString("address");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("consignee", consignee);
        jsonObject.put("tel", tel);
        jsonObject.put("address", address);
        return jsonObject;
    }
}
