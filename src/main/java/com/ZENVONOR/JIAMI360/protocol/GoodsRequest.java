/*
 * Builds the JSON body for fetching one goods item: goods_id, plus the session nested under
 * "session" when one is set.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="goodsRequest")
public class GoodsRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    @Column(name="goods_id")
    public int goodsId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // goodsId is an int and is always present in the output, as 0 if never assigned.
        jsonObject.put("goods_id", goodsId);

        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }

}
