/*
 * Parses a goods reply into status and a GoodsDetail in data, each parsed by its own fromJson.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "goodsResponse")
public class GoodsResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;
    @Column(name = "data")
    public GoodsDetail data;

    public GoodsResponse() {

    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        ResponseStatus status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        // A GoodsDetail is created even when "data" is missing. In that case optJSONObject passes
        // null to its fromJson, and data is still assigned whenever this line is reached.
        GoodsDetail goodsDetail = new GoodsDetail();
        goodsDetail.fromJson(jsonObject.optJSONObject("data"));
        this.data = goodsDetail;
    }
}
