/*
 * Parses the reply to a set-default-address call into status.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addresssetDefaultResponse")
public class AddressSetDefaultResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        ResponseStatus status = new ResponseStatus();
        // optJSONObject yields null when "status" is missing or not an object, and that null is
        // passed straight to ResponseStatus.fromJson.
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

    }
}
