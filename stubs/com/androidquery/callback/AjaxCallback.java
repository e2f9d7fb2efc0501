/*
 * Stand-in for android-query's AjaxCallback (see com.androidquery.AQuery): describes a request and
 * receives its reply. Requests with params are POSTed form-encoded, the others are GETs; a reply that
 * is not the requested type (JSONObject or String) comes back as null.
 */
package com.androidquery.callback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AjaxCallback<T> {
    private String mUrl;
    private Class<T> mType;
    private Map<String, ?> mParams;

    public AjaxCallback<T> url(String url) {
        mUrl = url;
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        mType = type;
        return this;
    }

    public AjaxCallback<T> params(Map<String, ?> params) {
        mParams = params;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Called on the main thread with the reply, or null when the request or its parsing failed. */
    public void callback(String url, T object, AjaxStatus status) {
    }

    /** Runs the request on the calling thread. */
    public T fetch(AjaxStatus status) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (mParams != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, ?> e : mParams.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            status.setCode(conn.getResponseCode());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            String text = body.toString("UTF-8");
            Object result = mType == JSONObject.class ? new JSONObject(text) : text;
            return mType.cast(result);
        } catch (Exception e) {
            return null;
        }
    }
}
