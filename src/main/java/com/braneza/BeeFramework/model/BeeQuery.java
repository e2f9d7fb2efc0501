package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

/**
 * Sends the models' requests to the app's server: the relative path of each request is put after
 * "http://" and the host in the userInfo pref server_ip.
 */
public class BeeQuery extends AQuery {
    public static final String DEFAULT_SERVER = "www.appserver.example:9999";

    public BeeQuery(Context context) {
        super(context);
    }

    @Override
    public <T> AQuery ajax(AjaxCallback<T> callback) {
        String url = callback.getUrl();
        if (!url.startsWith("http")) {
            String server = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("server_ip", DEFAULT_SERVER);
            callback.url("http://" + server + url);
        }
        return super.ajax(callback);
    }
}
