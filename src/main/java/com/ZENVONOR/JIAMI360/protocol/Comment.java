/*
 * Parses one comment object from JSON into its content, author and creation text.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COMMENTS")
public class Comment extends BaseModel {
    @Column(name = "content")
    public String content;

    @Column(name = "author")
    public String author;

    /**
     * Read from the JSON key "create", not "created". Like the other fields, it becomes an empty
     * string when absent.
     */
    @Column(name = "created")
    public String created;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object returns early and leaves every field as it was.
        if (jsonObject == null) {
            return;
        }

        content = jsonObject.optString("content");
        String id = jsonObject.optString("id");
        String reContent = jsonObject.optString("re_content");
        author = jsonObject.optString("author");
        created = jsonObject.optString("create");
    }
}
