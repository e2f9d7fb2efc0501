/*
 * Parses one name and value pair from JSON into two strings.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PROPERTY")
public class Property extends BaseModel {
    @Column(name = "name")
    public String name;

    @Column(name = "value")
    public String value;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Null input returns early; missing keys become empty strings through optString.
        if (jsonObject == null) {
            return;
        }

        name = jsonObject.optString("name");
        value = jsonObject.optString("value");
    }


}
