package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Table(name = "checkOrderData")
public class CheckOrderData extends BaseModel {
    @Column(name = "address")
    public Address address;

    @Column(name = "goods_list")
    public ArrayList<CartItem> goodsList = new ArrayList<CartItem>();

    @Column(name = "extras")
    public ArrayList<OrderExtra> extras = new ArrayList<OrderExtra>();

    @Column(name = "promotions")
    public ArrayList<OrderPromotion> promotions = new ArrayList<OrderPromotion>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        address = new Address();
        address.fromJson(jsonObject.optJSONObject("address"));
        JSONArray goodsListArray = jsonObject.optJSONArray("goods_list");
        if (goodsListArray != null) {
            for (int i = 0; i < goodsListArray.length(); i++) {
                CartItem item = new CartItem();
                item.fromJson(goodsListArray.getJSONObject(i));
                goodsList.add(item);
            }
        }
        JSONArray extrasArray = jsonObject.optJSONArray("extras");
        if (extrasArray != null) {
            for (int i = 0; i < extrasArray.length(); i++) {
                OrderExtra item = new OrderExtra();
                item.fromJson(extrasArray.getJSONObject(i));
                extras.add(item);
            }
        }
        JSONArray promotionsArray = jsonObject.optJSONArray("promotions");
        if (promotionsArray != null) {
            for (int i = 0; i < promotionsArray.length(); i++) {
                OrderPromotion item = new OrderPromotion();
                item.fromJson(promotionsArray.getJSONObject(i));
                promotions.add(item);
            }
        }
    }
}
