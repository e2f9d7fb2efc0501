/*
 * Handles user sign-in and the send-message request. signIn builds a SignInRequest from the
 * credentials plus values stored in the "userInfo" preferences: deviceToken, autoLogon and a
 * cached "imsi" identifier. When no identifier is cached, it looks one up from the telephony
 * service, then EPLMUtiles.getDeviceId, then a Base64 file on external storage, and posts the
 * request to "/user/signin". On success the handler copies uid and sid into the Session singleton,
 * saves the UserInfo, and writes the profile and permission flags into the same preferences.
 * sendMessage posts name, deviceSn and key to "/send_msg" and reports the outcome with a centered
 * toast.
 */
package com.ZENVONOR.JIAMI360.api;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.ResponseStatus;
import com.ZENVONOR.JIAMI360.protocol.SendMsgRequest;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.ZENVONOR.JIAMI360.protocol.SignInRequest;
import com.ZENVONOR.JIAMI360.protocol.SignInResponse;
import com.ZENVONOR.JIAMI360.protocol.UserInfo;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseModel
{
	/**
	 * Holds the status of the latest sign-in reply. It is set before the null and succeed checks,
	 * so callers can read a failure's errorCode.
	 */
	public ResponseStatus status;
	/**
	 * Kept for the preferences, toasts and string resources used inside the anonymous handlers.
	 */
	Context context;
	public UserApi(Context context)
	{
		super(context);
		this.context = context;
	}
	/**
	 * user login
	 */
	public void signIn(final String username, String password, String code) 
	{
		BeeCallback signInHandler = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) 
            {
            	UserApi.this.callback(url, json, status);
            	
            	try {
            		SignInResponse response = new SignInResponse();
            		response.fromJson(json);
            		UserApi.this.status = response.status;
            		
            		// A null reply returns here, so OnMessageResponse is not called and the
            		// preferences are left untouched.
            		if(json == null)
            			return;
            		
            		if (response.status.succeed==1)
            		{
            			Session session = response.data.session;
            			// Only uid and sid are copied into the existing singleton rather than
            			// replacing it, so other code holding Session.getInstance(), such as
            			// LogApi, sees the new ids.
            			Session.getInstance().uid = session.uid;
            			Session.getInstance().sid = session.sid;
            			
            			UserInfo userInfo = response.data.user;
            			// A failed save is ignored; the preference values below are still written.
            			try
            			{
            				userInfo.save();
            			}
            			catch(Exception e)
            			{
            				
            			}
            			
            			// VIP status compares the server-sent nowDate with vipDate, so it follows
            			// server time rather than the device clock.
            			boolean bCurrentDateIsBeforeVipDate = EPLMUtiles.isDateBefore(userInfo.nowDate, userInfo.vipDate);
            			
            			// All keys go through one editor and are written together by the commit at
            			// the end of this block.
            			SharedPreferences.Editor sharedata = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            			sharedata.putString("uid", session.uid);
            			sharedata.putString("username", userInfo.username);
            			sharedata.putString("brief", userInfo.brief);
            			sharedata.putString("sid", session.sid);
            			sharedata.putInt("userid", userInfo.userId);
            			sharedata.putInt("rank_level", userInfo.rankLevel);
            			sharedata.putInt("priv", userInfo.priv);
            			sharedata.putString("groupguid", userInfo.groupGuid);
            			sharedata.putString("groupwatermarkinfo", userInfo.groupWatermarkInfo);
            			sharedata.putInt("shareflag", userInfo.shareFlag);
            			sharedata.putInt("STR_TXT_XIEZIBAN_ADD", userInfo.txtXiezibanAdd);
            			sharedata.putInt("STR_ACDSEE_ADD_PASSWORD", userInfo.acdseeAddPassword);
            			sharedata.putInt("STR_PG_PLAY_SOFTWARE", userInfo.pgPlaySoftware);
            			sharedata.putInt("STR_SPBFQ", userInfo.spbfq);
            			sharedata.putInt("STR_OFFICE_ADD_PASSWORD", userInfo.officeAddPassword);
            			sharedata.putInt("STR_ADOBE_ADD_PASSWORD", userInfo.adobeAddPassword);
            			sharedata.putInt("STR_SHOW_ADD_PASSWORD_LOG", userInfo.showAddPasswordLog);
            			sharedata.putInt("VersionCode", userInfo.versionCode);
          					
            			
            			sharedata.putString("rank_name", userInfo.rankName);
            			sharedata.putInt("groupid", userInfo.groupId);
            			sharedata.putInt("STR_RIGHT_DEL_PASSWOR_OK", userInfo.rightDelPasswordOk);
            			sharedata.putInt("STR_DEPART_SUPPER_DEL_PASSWORD", userInfo.departSuperDelPassword);
            			sharedata.putInt("STR_SUPPER_DEL_PASSWORD", userInfo.superDelPassword);
            			sharedata.putString("pubsymkey", userInfo.pubSymKey);
            			sharedata.putString("keyid", userInfo.keyId);

            			// An empty avatar URL is replaced by a default built from userId, so
            			// userId 42 ends in "42.png".
            			if(userInfo.headImgUrl.equals(""))
            				userInfo.headImgUrl = "http://m.appserver.example/images/headImg/"+userInfo.userId+".png";
            			sharedata.putString("headimgurl", userInfo.headImgUrl);
            			sharedata.putString("nowdate", userInfo.nowDate);
            			sharedata.putString("vipDate", userInfo.vipDate);
            			sharedata.putBoolean("isVip", bCurrentDateIsBeforeVipDate);
            			// equipmentId is written only when non-empty, so an empty reply keeps any
            			// earlier stored value.
            			if(userInfo.equipmentId!=null && !userInfo.equipmentId.equals(""))
            				sharedata.putString("equipmentId", userInfo.equipmentId);
            			
            			sharedata.commit();    			
            			
            		}
            		
            		// Checked whether or not succeed is 1. Error code 16 shows the login_kick
            		// message, and listeners are still notified below.
            		if(response.status.errorCode == 16)
            		{
            			com.braneza.BeeFramework.view.PositionedToast toast = new com.braneza.BeeFramework.view.PositionedToast(context, context.getResources().getString(R.string.login_kick));
    					toast.setGravity(Gravity.CENTER, 0, 0);
    					toast.show();
            		}
            		
        			// Reached for every non-null reply, success or failure, once parsing has not
        			// thrown.
        			OnMessageResponse(url, json, status);
        			
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            }
        };
        SignInRequest request = new SignInRequest();
        request.username = username;
    	request.password = password;
    	request.code = code;
    	
    	SharedPreferences prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// An empty string is sent when no token has been stored.
		String deviceToken = prefs.getString("deviceToken", "");
		
		request.deviceToken = deviceToken;
		request.clientType = 3;
		// The stored boolean is sent to the server as 0 or 1.
		boolean bAutoLogon = prefs.getBoolean("autoLogon", false);
		if (!bAutoLogon)
		{
			request.autoLogon = 0;
		}
		else
		{
			request.autoLogon = 1;
		}
		
    	
    	// A cached identifier is reused as is. The lookup chain below runs only when the cache is
    	// empty.
    	String imsi = prefs.getString("imsi", "");
		if (imsi.equals(""))
		{
			try {
				final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);   

			    ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE);
				
				try
				{
					// getSubscriberId can throw, for example without READ_PHONE_STATE. The
					// exception is swallowed so the device-id fallback still runs.
					imsi = tm.getSubscriberId();
				}catch(Exception ex)
				{
				}
			    if (imsi == null || imsi.equals(""))
			    {
			    	imsi = EPLMUtiles.getDeviceId(context);
			    }
			} catch (Exception e)
			{
			}
			
			// Last fallback: a hidden file looked up first under "/Android", then under
			// "/Download" on external storage.
			if (imsi == null || imsi.equals(""))
			{    	//从外部存储中保存的标识文件读取
	        	String path = Environment.getExternalStorageDirectory().toString() + "/Android";
	        	String filePath = path + "/" + ".changecai";
	        	File file = new File(filePath);
	        	if (!file.exists())
	        	{
	        		path = Environment.getExternalStorageDirectory().toString() + "/Download";
	            	filePath = path + "/" + ".changecai";
	            	file = new File(filePath);
	        	}
	        	if (file.exists())
	        	{
	        		try {
	        			FileInputStream in = new FileInputStream(file);
	        		
	        			ByteArrayOutputStream swapStream = new ByteArrayOutputStream(); 
	                    byte[] buff = new byte[1024];
	                    int rc = 0;
	                    try {
	                        while ((rc = in.read(buff)) != -1) { 
	                            swapStream.write(buff, 0, rc); 
	                        } 
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                    in.close();
	                    imsi = swapStream.toString();
	                    
	                    // The file holds Base64 text. After decoding, every occurrence of
	                    // Build.MODEL is removed and the rest is kept only if it is exactly 15
	                    // characters long.
	                    imsi = new String(Base64.decode(imsi.getBytes(),Base64.DEFAULT));
	                    imsi = imsi.replace(Build.MODEL, "");
	                    
	                    if (imsi.length() == 15)
	            	    {
	            	    	SharedPreferences.Editor sharedata = prefs.edit();
	            			sharedata.putString("imsi", imsi);
	            			sharedata.commit();
	            	    }
	                    else
	                    {
	                    	// Any other length is dropped, so the request carries an empty
	                    	// identifier.
	                    	imsi = "";
	                    }
	        			
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
			}
			else
			{
				// A value from telephony or the device-id helper is cached so later sign-ins skip
				// the lookup.
				SharedPreferences.Editor sharedata = prefs.edit();
    			sharedata.putString("imsi", imsi);
    			sharedata.commit();
			}
		}
		// This may still be empty, or null when every source failed and no file exists.
		request.imsi = imsi;
		
        Map<String, String> params = new HashMap<String, String>();
        try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        //创建ajax请求头
		signInHandler.url("/user/signin").type(JSONObject.class).params(params);
		//提交ajax请求
		com.braneza.BeeFramework.view.LoadingDialog progressView = new com.braneza.BeeFramework.view.LoadingDialog(
				context, context.getResources().getString(R.string.request_waiting));
		aq.progress(progressView.progressDialog);
		aq.ajax(signInHandler);
	}
	
	/**
	 * Posts an SMS request and reports the result only through toasts; this handler never calls
	 * OnMessageResponse.
	 */
	public void sendMessage(String name, String deviceSn, String key)
	{
		
		BeeCallback sendMsgHandler = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) 
            {
            	UserApi.this.callback(url, json, status);
            	
            	try {
            		// SignInResponse is used here only to read the status. The message itself is
            		// read from the raw JSON below.
            		SignInResponse response = new SignInResponse();
            		response.fromJson(json);
            		
            		if(json != null)
            		{
                		if (response.status.succeed==1)
                		{
	            			
	            			JSONObject data = json.getJSONObject("data");
	            			// A missing "data" or "msg" throws JSONException, which is caught
	            			// below, so no toast is shown.
	            			String msg = data.getString("msg");
	            			// Server messages shorter than 6 characters are replaced by a fixed
	            			// "SMS sent" confirmation text.
	            			if(msg.equals(null)||msg.length()<6)
	            				msg = "短信已发送，请注意查收！";
	    					com.braneza.BeeFramework.view.PositionedToast toast = new com.braneza.BeeFramework.view.PositionedToast(context, msg);
	    					toast.setGravity(Gravity.CENTER, 0, 0);
	    					toast.show();
                		}
                		else
                		{
                			// Any status other than succeed==1 shows a fixed network-error text. A
                			// null reply shows nothing.
                			com.braneza.BeeFramework.view.PositionedToast toast = new com.braneza.BeeFramework.view.PositionedToast(context, "网络问题，请稍后再试！");
	    					toast.setGravity(Gravity.CENTER, 0, 0);
	    					toast.show();
                		}
            		}
        			
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            }
        };
        SendMsgRequest request = new SendMsgRequest();
        // The device serial goes into the request's phone field, and key into its password field.
        request.phone = deviceSn;
        request.name = name;
    	request.password = key;

        Map<String, String> params = new HashMap<String, String>();
        try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
		sendMsgHandler.url("/send_msg").type(JSONObject.class).params(params);
		//提交ajax请求
		com.braneza.BeeFramework.view.LoadingDialog progressView = new com.braneza.BeeFramework.view.LoadingDialog(
				context, context.getResources().getString(R.string.request_waiting));
		aq.progress(progressView.progressDialog);
		aq.ajax(sendMsgHandler);
		
	}
}
