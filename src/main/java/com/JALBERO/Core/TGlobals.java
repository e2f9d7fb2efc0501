package com.JALBERO.Core;

import android.content.Context;

import com.JALBERO.Entity.TSV_f1030_GetRelaTreeChildren_PC_Entity;
import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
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
 * The ERP edition's server globals: hands out new object ids for the tree (/eplm/TGlobals).
 */
public class TGlobals extends BaseModel {
    public ArrayList<TSV_f1030_GetRelaTreeChildren_PC_Entity> relaTreeChildren_PC_list =
            new ArrayList<TSV_f1030_GetRelaTreeChildren_PC_Entity>();

    public TGlobals(Context context) {
        super(context);
    }

    /** Asks for a new block of object ids of kind `objKind` for the table `tableName`. */
    public void NewObjId(int objKind, String tableName) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                TGlobals.this.callback(url, json, status);
                try {
                    CommonResponse response = new CommonResponse();
                    response.fromJson(json);
                    if (json != null && response.status.succeed == 1) {
                        relaTreeChildren_PC_list.clear();
                        JSONArray rows = json.optJSONArray("data");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            TSV_f1030_GetRelaTreeChildren_PC_Entity row = new TSV_f1030_GetRelaTreeChildren_PC_Entity();
                            row.fromJson(rows.getJSONObject(i));
                            relaTreeChildren_PC_list.add(row);
                        }
                        if (relaTreeChildren_PC_list.size() > 0) {
                            OnMessageResponse(url, json, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", new JSONObject().put("session", Session.getInstance().toJson())
                    .put("obj_kind", objKind).put("table_name", tableName).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/eplm/TGlobals").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }
}
