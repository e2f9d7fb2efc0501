package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleRequest")
public class ArticleRequest extends BaseModel {
    @Column(name = "session")
    public Session session;

    @Column(name = "article_id")
    public int articleId;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (session != null) {
            jsonObject.put("session", session.toJson());
        }
        jsonObject.put("article_id", articleId);
        return jsonObject;
    }
}
