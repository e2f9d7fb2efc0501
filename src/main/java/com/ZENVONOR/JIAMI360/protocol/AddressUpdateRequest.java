/*
 * Builds the JSON body for updating one address: the address from Address.toJson under "address",
 * its id under "address_id", and the session under "session".
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="addressupdateRequest")
public class AddressUpdateRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    @Column(name="address_id")
    public String addressId;

    @Column(name="address")
    public Address address;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The nested address and session are written only when non-null. addressId goes through
        // put, which omits the key when the value is null.
        if (address != null) {
            jsonObject.put("address", address.toJson());
        }
        jsonObject.put("address_id", addressId);

        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }

}
