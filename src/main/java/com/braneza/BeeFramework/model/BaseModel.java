package com.braneza.BeeFramework.model;

import android.content.Context;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the network models: runs their requests and tells the listeners of each reply.
 */
public class BaseModel {
    protected Context mContext;
    protected BeeQuery aq;
    private final ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

    public BaseModel(Context context) {
        mContext = context;
        aq = new BeeQuery(context);
    }

    public void addResponseListener(BusinessResponse listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResponseListener(BusinessResponse listener) {
        listeners.remove(listener);
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
            listener.OnMessageResponse(url, jo, status);
        }
    }

    /** Called first by every model callback: a request that got no reply is told to the user. */
    public void callback(String url, JSONObject jo, AjaxStatus status) {
        if (jo == null) {
            Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
