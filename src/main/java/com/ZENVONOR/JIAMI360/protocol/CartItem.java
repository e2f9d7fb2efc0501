package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "cartItem")
public class CartItem extends BaseModel {
    @Column(name = "id")
    public String id;

    @Column(name = "goods_name")
    public String goodsName;

    @Column(name = "quantity")
    public String quantity;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        goodsName = jsonObject.optString("goods_name");
        quantity = jsonObject.optString("quantity");
    }
}
