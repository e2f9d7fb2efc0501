package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "paginated")
public class Paginated extends BaseModel {
    /** 1 while the server holds more pages. */
    @Column(name = "more")
    public int more;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        more = jsonObject.optInt("more");
    }
}
