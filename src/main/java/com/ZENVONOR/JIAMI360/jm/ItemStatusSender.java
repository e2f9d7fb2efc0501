package com.ZENVONOR.JIAMI360.jm;

import android.content.Context;

import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
import com.ZENVONOR.JIAMI360.protocol.PageInfo;
import com.ZENVONOR.JIAMI360.protocol.Paginated;
import com.ZENVONOR.JIAMI360.protocol.ResponseWrapper;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a device's policy applications, audits and operation logs page by page, and sends the
 * changes made to them and to the devices' switches.
 */
public class ItemStatusSender extends BaseModel {
    private static final int PAGE_SIZE = 10;

    public ArrayList<ResponseWrapper> dataList = new ArrayList<ResponseWrapper>();
    public Paginated paginated = new Paginated();
    private String flag;

    public ItemStatusSender(Context context) {
        super(context);
    }

    public void loadFirstPage(String flag, String equipmentUserId) {
        load(flag, equipmentUserId, 1);
    }

    public void loadNextPage(String flag, String equipmentUserId) {
        load(flag, equipmentUserId, dataList.size() / PAGE_SIZE + 1);
    }

    private void load(String flag, String equipmentUserId, final int page) {
        this.flag = flag;
        String path = "audit".equals(flag) ? "/audit/auditapply"
                : "operation_log".equals(flag) ? "/log/operation_log" : "/policy/policy_apply";
        try {
            PageInfo pageInfo = new PageInfo();
            pageInfo.page = page;
            pageInfo.count = PAGE_SIZE;
            JSONObject request = new JSONObject().put("session", Session.getInstance().toJson()).put("flag", flag)
                    .put("equipment_userid", equipmentUserId).put("pagination", pageInfo.toJson());
            if ("operation_log".equals(flag)) {
                request.put("equipment_type", mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("equipment_type", 0));
            }
            post(path, request, new BeeCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    ItemStatusSender.this.callback(url, json, status);
                    try {
                        CommonResponse response = new CommonResponse();
                        response.fromJson(json);
                        if (json == null || response.status.succeed != 1) {
                            return;
                        }
                        if (page == 1) {
                            dataList.clear();
                        }
                        JSONArray rows = json.optJSONArray("data");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            ResponseWrapper row = new ResponseWrapper();
                            row.fromJson(rows.getJSONObject(i));
                            dataList.add(row);
                        }
                        Paginated more = new Paginated();
                        more.fromJson(json.optJSONObject("paginated"));
                        paginated = more;
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes row `id` of the device's list: a negative status cancels (unbinds), on the await-ship
     * list it affirms receipt, else it applies the policy. `what` is the row action (2 apply, 5 audit).
     */
    public void updateStatus(int status, int what, int equipmentUserId, int id) {
        String path = status < 0 ? "/policy/cancel"
                : "await_ship".equals(flag) ? "/order/affirmReceived" : "/policy/policy_add";
        try {
            send(path, new JSONObject().put("status", status).put("what", what)
                    .put("equipment_userid", equipmentUserId).put("id", id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Switches device `code` of group `groupId` on (1) or off (0). */
    public void sendItemStatus(int code, int kind, int groupId, int status) {
        try {
            send("/equipment/status", new JSONObject().put("code", code).put("kind", kind)
                    .put("group_id", groupId).put("status", status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sends a change; the listeners are told when the server took it. */
    void send(String path, JSONObject request) throws JSONException {
        request.put("session", Session.getInstance().toJson());
        post(path, request, new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ItemStatusSender.this.callback(url, json, status);
                try {
                    CommonResponse response = new CommonResponse();
                    response.fromJson(json);
                    if (json != null && response.status.succeed == 1) {
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void post(String path, JSONObject request, BeeCallback<JSONObject> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", request.toString());
        cb.url(path).type(JSONObject.class).params(params);
        aq.ajax(cb);
    }
}
