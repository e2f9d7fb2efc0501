/*
 * Builds the JSON body for a home-category call: the optional session plus five user and equipment
 * fields, each written under the same key as its column name.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="homecategoryRequest")
public class HomeCategoryRequest extends BaseModel {
    @Column(name="session")
    public Session session;

    @Column(name="userid")
    public int userId;

    @Column(name="username")
    public String userName;

    @Column(name="objKind")
    public int objKind;

    @Column(name="equipment_type")
    public int equipmentType;

    @Column(name="equipment_username")
    public String equipmentUserName;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (session != null) {
            jsonObject.put("session", session.toJson());
        }

        // The three int fields are always written, as 0 when unset. userName and equipmentUserName
        // are left out when null, since put with a null value removes the key.
        jsonObject.put("userid", userId);
        jsonObject.put("username", userName);
        jsonObject.put("objKind", objKind);
        jsonObject.put("equipment_type", equipmentType);
        jsonObject.put("equipment_username", equipmentUserName);

        return jsonObject;
    }

}
