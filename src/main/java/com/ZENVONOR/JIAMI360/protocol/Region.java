/*
 * Parses one region object from JSON into its id and name.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "REGIONS")
public class Region extends BaseModel {
    /**
     * Filled from the JSON key "id" and declared unique in its column annotation.
     */
    @Column(name = "REGIONS_id", unique = true)
    public String regionId;

    @Column(name = "name")
    public String name;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves both fields unchanged.
        if (jsonObject == null) {
            return;
        }

        regionId = jsonObject.optString("id");
        name = jsonObject.optString("name");
        String parentId = jsonObject.optString("parent_id");
    }
}
