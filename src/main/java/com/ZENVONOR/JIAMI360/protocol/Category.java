/*
 * Reads a category tree from JSON. fromJson fills the id and name, then builds one new Category
 * per element of "children" and parses it the same way, so nesting of any depth becomes a tree of
 * Category objects.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CATEGORY")
public class Category extends BaseModel {
    @Column(name = "CATEGORY_id")
    public String categoryId;

    @Column(name = "name")
    public String name;

    /**
     * Not column-mapped; holds the parsed child categories in array order.
     */
    public ArrayList<Category> children;

    public Category() {
        children = new ArrayList<Category>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        categoryId = jsonObject.optString("id");
        name = jsonObject.optString("name");

        JSONArray jsonData = jsonObject.optJSONArray("children");
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);

                Category category = new Category();
                category.fromJson(jsonObj);
                children.add(category);
            }
        }
    }
}
