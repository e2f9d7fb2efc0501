/*
 * Builds the JSON body for an address-list call. Its only content is the session, serialized by
 * Session.toJson and nested under "session".
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="addresslistRequest")
public class AddressListRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // With no session the result is an empty object.
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }

}
