/*
 * Holds a minimum and maximum price and converts them to and from JSON under the same two keys, so
 * a toJson result read back by fromJson restores both values.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRange extends BaseModel {
    @Column(name = "price_min")
    public int priceMin;

    @Column(name = "price_max")
    public int priceMax;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        // optInt gives 0 for a missing key, so {"price_max":50} yields priceMin 0 and priceMax 50.
        priceMin = jsonObject.optInt("price_min");
        priceMax = jsonObject.optInt("price_max");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("price_min", this.priceMin);
        jsonObject.put("price_max", this.priceMax);

        return jsonObject;
    }


}
