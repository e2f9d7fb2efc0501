/*
 * Parses one price entry from JSON into its price text and rank name.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRICE")
public class PriceItem extends BaseModel {
    /**
     * Kept as the string from optString, so a numeric JSON price such as 12.5 becomes "12.5", and
     * a missing one becomes empty.
     */
    @Column(name = "price")
    public String price;

    @Column(name = "rank_name")
    public String rankName;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        jsonObject.optInt("id");
        price = jsonObject.optString("price");
        rankName = jsonObject.optString("rank_name");
    }


}
