/*
 * Parses an address-list reply. fromJson reads the "status" object into a fresh ResponseStatus,
 * then turns each element of the "data" array into an Address, in array order.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addresslistResponse")
public class AddressListResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;
    /**
     * Not column-mapped and filled only by fromJson. It starts as the empty list the constructor
     * creates, and each call appends rather than replacing.
     */
    public ArrayList<Address> addresses;


    public AddressListResponse() {
        this.addresses = new ArrayList<Address>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        ResponseStatus status = new ResponseStatus();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        JSONArray jsonData = jsonObject.optJSONArray("data");
        if (jsonData != null) {

            for (int i = 0; i < jsonData.length(); i++) {

                // getJSONObject throws JSONException if an element is not an object, which ends
                // the parse after status and any earlier addresses are stored.
                JSONObject jsonObj = jsonData.getJSONObject(i);

                Address address = new Address();
                address.fromJson(jsonObj);
                addresses.add(address);
            }
        }


    }
}
