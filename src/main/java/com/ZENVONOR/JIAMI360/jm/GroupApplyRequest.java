package com.ZENVONOR.JIAMI360.jm;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invites a user into the group and renames (or, with the name "0", unbinds) a computer.
 */
public class GroupApplyRequest extends ItemStatusSender {
    public GroupApplyRequest(Context context) {
        super(context);
    }

    /** Asks the server to invite `invitee` into the group of the user `userid`. */
    public void submit(int userid, String username, String invitee, String remark) {
        try {
            send("/group/apply", new JSONObject().put("userid", userid).put("username", username)
                    .put("invitee", invitee).put("remark", remark));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateComputerName(String name, String remark, int equipmentUserId) {
        try {
            send("/equipment/rename", new JSONObject().put("name", name).put("remark", remark)
                    .put("equipment_userid", equipmentUserId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
