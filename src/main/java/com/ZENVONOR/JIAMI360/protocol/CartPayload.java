package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Table(name = "cartPayload")
public class CartPayload extends BaseModel {
    @Column(name = "summary")
    public CartSummary summary;

    @Column(name = "goods_list")
    public ArrayList<CartItem> goodsList = new ArrayList<CartItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        summary = new CartSummary();
        summary.fromJson(jsonObject.optJSONObject("summary"));
        JSONArray goodsListArray = jsonObject.optJSONArray("goods_list");
        if (goodsListArray != null) {
            for (int i = 0; i < goodsListArray.length(); i++) {
                CartItem item = new CartItem();
                item.fromJson(goodsListArray.getJSONObject(i));
                goodsList.add(item);
            }
        }
    }
}
