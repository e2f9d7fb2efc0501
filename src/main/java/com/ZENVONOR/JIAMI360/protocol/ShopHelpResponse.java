/*
 * Parses a help reply. The "status" object goes into a new ResponseStatus, and each object in the
 * "data" array becomes a ShopHelpItem appended to items.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "shopHelpResponse")
public class ShopHelpResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;
    /**
     * Not column-mapped. The constructor makes it empty, and each fromJson call adds to what is
     * already there rather than replacing it.
     */
    public ArrayList<ShopHelpItem> items;


    public ShopHelpResponse() {
        this.items = new ArrayList<ShopHelpItem>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        ResponseStatus status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        // optJSONArray returns null when "data" is absent or not an array, which skips the loop.
        JSONArray jsonData = jsonObject.optJSONArray("data");
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);

                ShopHelpItem item = new ShopHelpItem();
                item.fromJson(jsonObj);
                items.add(item);
            }
        }

    }
}
