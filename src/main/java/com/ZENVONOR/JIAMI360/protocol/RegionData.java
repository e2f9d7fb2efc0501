/*
 * Parses a list of regions. fromJson builds a Region for each object in the "regions" array and
 * appends it to regions in array order.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "REGION_DATA")
public class RegionData extends BaseModel {
    /**
     * Not column-mapped. It starts empty, stays empty when the array is missing, and grows with
     * each fromJson call.
     */
    public ArrayList<Region> regions;

    public RegionData() {
        regions = new ArrayList<Region>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        int more = jsonObject.optInt("more");

        JSONArray jsonData = jsonObject.optJSONArray("regions");
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);

                Region region = new Region();
                region.fromJson(jsonObj);
                regions.add(region);
            }
        }
    }
}
