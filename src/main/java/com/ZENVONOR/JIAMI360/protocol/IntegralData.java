package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "integralData")
public class IntegralData extends BaseModel {
    @Column(name = "valid_money")
    public String validMoney;

    @Column(name = "valid_integral")
    public String validIntegral;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        validMoney = jsonObject.optString("valid_money");
        validIntegral = jsonObject.optString("valid_integral");
    }
}
