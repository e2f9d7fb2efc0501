/*
 * Parses a search reply in three steps: the status object, then every element of "data" as a
 * DeviceInfo appended to data, then the "paginated" object into a new Paginated.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchResponse")
public class SearchResponse extends BaseModel {
    @Column(name = "status")
    public ResponseStatus status;
    @Column(name = "paginated")
    public Paginated paginated;
    /**
     * Not column-mapped. It is created empty so results can be appended, and a reply without a
     * "data" array leaves it empty.
     */
    public ArrayList<DeviceInfo> data;

    public SearchResponse() {
        data = new ArrayList<DeviceInfo>();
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
                // A non-object element throws JSONException here, which ends the parse after
                // status is set but before paginated is read.
                JSONObject jsonObj = jsonData.getJSONObject(i);

                DeviceInfo device = new DeviceInfo();
                device.fromJson(jsonObj);
                data.add(device);
            }
        }

        Paginated paginated = new Paginated();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }


}
