package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "cartSummary")
public class CartSummary extends BaseModel {
    @Column(name = "goods_price")
    public String goodsPrice;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        goodsPrice = jsonObject.optString("goods_price");
    }
}
