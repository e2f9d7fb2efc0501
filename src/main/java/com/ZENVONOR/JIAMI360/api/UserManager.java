/*
 * Fetches the logged-in user's profile and submits invite codes, keeping results in the private
 * "userInfo" SharedPreferences file that other code reads. loadUserInfo builds its request from
 * that file's stored username and imsi. On success it writes the whole profile back into the same
 * file, then notifies listeners. submitInviteCode reads the stored user id, posts the code, and
 * stores the returned parent id.
 */
package com.ZENVONOR.JIAMI360.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.ZENVONOR.JIAMI360.protocol.UserInfoRequest;
import com.ZENVONOR.JIAMI360.protocol.UserInfoResponse;
import com.ZENVONOR.JIAMI360.protocol.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends com.braneza.BeeFramework.model.BaseModel {

	/**
	 * Last profile received from /user/info; it stays null until the first successful load.
	 */
	public UserInfo userInfo;
	
	/**
	 * Kept for preference access and toasts; it must stay valid for as long as replies can still
	 * arrive.
	 */
	Context context;

	public UserManager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Loads the user profile; isProgress chooses whether a loading dialog shows while the request
	 * runs.
	 */
	public void loadUserInfo(boolean isProgress) {
		final UserInfoRequest request = new UserInfoRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				UserManager.this.callback(url, json, status);
				try {
					UserInfoResponse response = new UserInfoResponse();
					response.fromJson(json);
					if (json != null) {
						if (response.status.succeed == 1) {
							userInfo = response.data;
							// Written to the same preferences file the request reads from, so the
							// next call uses the refreshed username.
							SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putInt("userid", userInfo.userId);
							editor.putInt("groupid", userInfo.groupId);
							editor.putString("child_groupid0", userInfo.childGroupid0);
							editor.putString("username", userInfo.username);
							editor.putString("brief", userInfo.brief);
							editor.putInt("rank_level", userInfo.rankLevel);
							editor.putString("rank_name",userInfo.rankName);
							editor.putInt("priv", userInfo.priv);
							editor.putString("pubsymkey",userInfo.pubSymKey);
							editor.putString("keyid",userInfo.keyId);
							editor.putInt("email",userInfo.userId);
							editor.putString("groupguid", userInfo.groupGuid);
							editor.putString("groupwatermarkinfo", userInfo.groupWatermarkInfo);
							editor.putInt("shareflag", userInfo.shareFlag);
							editor.putInt("STR_RIGHT_DEL_PASSWOR_OK", userInfo.rightDelPasswordOk);
							editor.putInt("STR_DEPART_SUPPER_DEL_PASSWORD", userInfo.departSuperDelPassword);
							editor.putInt("STR_SUPPER_DEL_PASSWORD", userInfo.superDelPassword);
							editor.putInt("STR_TXT_XIEZIBAN_ADD", userInfo.txtXiezibanAdd);
							editor.putInt("STR_ACDSEE_ADD_PASSWORD", userInfo.acdseeAddPassword);
							editor.putInt("STR_PG_PLAY_SOFTWARE", userInfo.pgPlaySoftware);
							editor.putInt("STR_SPBFQ", userInfo.spbfq);
							editor.putInt("STR_OFFICE_ADD_PASSWORD", userInfo.officeAddPassword);
							editor.putInt("STR_ADOBE_ADD_PASSWORD", userInfo.adobeAddPassword);
							editor.putInt("STR_SHOW_ADD_PASSWORD_LOG", userInfo.showAddPasswordLog);

							editor.putString("nowdate",userInfo.nowDate);
							editor.putString("vipDate",userInfo.vipDate);
							// The VIP flag is worked out once, at fetch time, from the two server
							// dates, so it does not update as time passes until the next load.
							editor.putBoolean("isVip",EPLMUtiles.isDateBefore(userInfo.nowDate,userInfo.vipDate));



							editor.putInt("parent_id", userInfo.parentId);
							// Only a non-empty equipment id replaces the stored one, so an earlier
							// saved id survives a reply without one.
							if(userInfo.equipmentId!=null&&!userInfo.equipmentId.equals("")){
								editor.putString("equipmentId", userInfo.equipmentId);
							}
							// commit writes synchronously, so listeners called next read the new
							// values from preferences.
							editor.commit();
							UserManager.this.OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		String url = "/user/info";

		request.session = Session.getInstance();
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Missing preferences fall back to empty strings, so a first call sends blank credentials
		// rather than failing.
		request.imsi = pref.getString("imsi", "");
		request.username = pref.getString("username", "");
		// The password field is a hash derived from the stored username plus a fixed suffix, not a
		// value the user typed.
		request.password = EPLMUtiles.md5Hex(pref.getString("username", "") + "m.appserver.example");
		// A serialization failure is swallowed here, and the request goes out without the json
		// parameter.
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url(url).type(JSONObject.class).params(params);

		String server_ip = pref.getString("server_ip", "www.appserver.example:9999");
		if(isProgress) {
			final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(context,
					this.context.getResources().getString(R.string.hold_on));
			aq.progress(progress.progressDialog);
			aq.ajax(cb);
		}else {
			aq.ajax(cb);
		}

	}

	/**
	 * Sends an invite code with the device's equipment id, stores the returned parent id, and
	 * shows a toast for the result.
	 */
	public void submitInviteCode(String inviteCode,String equipmentId) {

		final UserInfoRequest request = new UserInfoRequest();

		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				UserManager.this.callback(url, json, status);
				try {
					UserInfoResponse response = new UserInfoResponse();
					response.fromJson(json);
					if (json != null) {
						if (response.status.succeed == 1)
						{
							// Success notification and the errorCode handling below are
							// independent; a reply can trigger both.
							UserManager.this.OnMessageResponse(url, json, status);
						}
						// An errorCode above 20 is taken as the new parent id: errorCode 57 stores
						// parent_id 57 and shows the success toast.
						if(response.status.errorCode>20)
						{
							SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putInt("parent_id", response.status.errorCode);
							editor.commit();
							com.braneza.BeeFramework.view.PositionedToast   toast = new com.braneza.BeeFramework.view.PositionedToast(context,"成功输入邀请码！");
							toast.setGravity(Gravity.CENTER, 0, 0);
    			    		toast.show();
						}
						else if(response.status.errorCode==-1)
    			    	{
    			    		// An errorCode of -1 only shows the wrong-code toast and leaves
    			    		// preferences unchanged; codes 0 to 20 other than -1 show nothing.
    			    		com.braneza.BeeFramework.view.PositionedToast   toast = new com.braneza.BeeFramework.view.PositionedToast(context,"请输入正确的邀请码！");
    						toast.setGravity(Gravity.CENTER, 0, 0);
    			    		toast.show();
    			    	}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		request.session = Session.getInstance();
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Defaults to 0 when no profile has been saved yet.
		request.userId = pref.getInt("userid", 0);
		request.inviteCode = inviteCode;
		// The equipment id travels in the request's password field.
		request.password = equipmentId;
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		final String url = "/user/updateUser";
		cb.url(url).type(JSONObject.class).params(params);
		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(context, this.context
				.getResources().getString(R.string.hold_on));
		aq.progress(progress.progressDialog);
		aq.ajax(cb);
	}


}
