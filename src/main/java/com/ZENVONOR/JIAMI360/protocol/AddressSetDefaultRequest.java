/*
 * Builds the JSON body that names one address by address_id, plus the session under "session" when
 * one is set.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="addresssetDefaultRequest")
public class AddressSetDefaultRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    @Column(name="address_id")
    public String addressId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // org.json drops the key when the value is null, so an unset addressId leaves no
        // "address_id" entry.
        jsonObject.put("address_id", addressId);

        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }


}
