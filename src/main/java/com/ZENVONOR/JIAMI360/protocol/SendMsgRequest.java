/*
 * Builds a JSON body holding name, phone and password as plain strings, with no session.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="sendMsgRequest")
public class SendMsgRequest extends BaseModel {
    @Column(name="name")
    public String name;

    @Column(name="phone")
    public String phone;

    @Column(name="password")
    public String password;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Each value is written as it is; a null field is left out because put with null removes
        // the key.
        jsonObject.put("name", name);
        jsonObject.put("phone", phone);
        jsonObject.put("password", password);

        return jsonObject;
    }


}
