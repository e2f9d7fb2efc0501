/*
 * Builds the JSON body for a goods description call, which holds only goods_id and no session.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="goodsdescRequest")
public class GoodsDescRequest extends BaseModel {
    @Column(name="goods_id")
    public int goodsId;


    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("goods_id", this.goodsId);

        return jsonObject;
    }

}
