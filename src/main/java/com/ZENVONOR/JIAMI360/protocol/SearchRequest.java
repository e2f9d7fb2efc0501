package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchRequest")
public class SearchRequest extends BaseModel {
    @Column(name = "filter")
    public ProductFilter filter;

    @Column(name = "pagination")
    public PageInfo pagination;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (filter != null) {
            jsonObject.put("filter", filter.toJson());
        }
        if (pagination != null) {
            jsonObject.put("pagination", pagination.toJson());
        }
        return jsonObject;
    }
}
