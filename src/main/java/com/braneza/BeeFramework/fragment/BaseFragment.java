package com.braneza.BeeFramework.fragment;

import android.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's fragments. A fragment that listens to a model overrides OnMessageResponse; the
 * others hear nothing.
 */
public class BaseFragment extends Fragment implements BusinessResponse {
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }
}
