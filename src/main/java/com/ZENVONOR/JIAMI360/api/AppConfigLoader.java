package com.ZENVONOR.JIAMI360.api;

import android.content.Context;

import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app's settings from the server (/config) once for the whole app; the home screens ask
 * for it when getConfig() has none yet.
 */
public class AppConfigLoader extends BaseModel {
    private static JSONObject config;

    public AppConfigLoader(Context context) {
        super(context);
    }

    /** The settings the server sent, or null before the first reply. */
    public static JSONObject getConfig() {
        return config;
    }

    public void load() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    CommonResponse response = new CommonResponse();
                    response.fromJson(json);
                    if (json != null && response.status.succeed == 1 && json.optJSONObject("data") != null) {
                        config = json.optJSONObject("data");
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        cb.url("/config").type(JSONObject.class);
        aq.ajax(cb);
    }
}
