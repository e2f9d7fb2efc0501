/*
 * Sends one user-action log entry to the server. addLog copies its arguments and the shared
 * Session singleton into a LogAddRequest, turns it into JSON under the form field "json", and
 * posts it to "/log/log_add" through the inherited aq object. The response handler's body is
 * empty, so the reply is ignored and no listener is told about it.
 */
package com.ZENVONOR.JIAMI360.api;

import android.content.Context;

import com.ZENVONOR.JIAMI360.protocol.LogAddRequest;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加用户操作日志api
 * 
 */
public class LogApi extends BaseModel 
{
	public LogApi(Context context)
	{
		super(context);
	}

	/**
	 * 添加用户操作日志
	 */
	public void addLog(int visitType, String title, int actionId, int objectId, 
			String url, String ip, String key) 
	{
		BeeCallback responseHandler = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) 
            {
            }
        };
        
        //构造request对象，封装添加日志的request数据
        LogAddRequest logAddRequest = new LogAddRequest();
        
        // This is the same singleton that UserApi.signIn fills with uid and sid after a successful
        // login, so a log sent before login carries whatever that instance already holds.
        logAddRequest.session = Session.getInstance();
        logAddRequest.visitType = visitType;
        logAddRequest.title = title;
        logAddRequest.actionId = actionId;
        logAddRequest.objectId = objectId;
        logAddRequest.url = url;
        logAddRequest.ip = ip;
        logAddRequest.key = key;
        
        Map<String, String> params = new HashMap<String, String>();
        
        try {
        	// If toJson throws, the exception is swallowed and params stays empty, so the post
        	// still goes out without a "json" field.
        	params.put("json", logAddRequest.toJson().toString());
		} catch (JSONException e) {
		}
        
        //构建ajax请求头
		responseHandler.url("/log/log_add").type(JSONObject.class).params(params);
		//提交ajax请求
		aq.ajax(
				responseHandler);
	}
}
