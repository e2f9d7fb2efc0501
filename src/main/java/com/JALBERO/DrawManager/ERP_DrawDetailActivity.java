package com.JALBERO.DrawManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.fragment.ERP_B0_IndexActivity;
import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.e.c_2;
import com.braneza.BeeFramework.model.BeeQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A drawing of the ERP edition: the one in extra "drawId" (scanned or picked in the index) as the
 * server holds it (/eplm/drawing), or, without one, a new drawing under the object id the index
 * reserved (ERP_B0_IndexActivity.pdmObjId).
 */
public class ERP_DrawDetailActivity extends Activity {
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_draw_detail);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String drawId = getIntent().getStringExtra("drawId");
        nameView = (TextView) findViewById(R.id.draw_name);
        ((TextView) findViewById(R.id.obj_id)).setText(String.valueOf(ERP_B0_IndexActivity.pdmObjId));
        if (drawId == null) {
            nameView.setText(R.string.draw_new);
            return;
        }
        ((TextView) findViewById(R.id.draw_id)).setText(drawId);
        c_2<JSONObject> cb = new c_2<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    CommonResponse response = new CommonResponse();
                    response.fromJson(json);
                    JSONObject drawing = json == null ? null : json.optJSONObject("data");
                    if (drawing == null || response.status.succeed != 1) {
                        nameView.setText(R.string.draw_not_found);
                    } else {
                        nameView.setText(drawing.optString("name") + " " + drawing.optString("version"));
                    }
                } catch (JSONException e) {
                    nameView.setText(R.string.draw_not_found);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", new JSONObject().put("draw_id", drawId).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/eplm/drawing").type(JSONObject.class).params(params);
        new BeeQuery(this).ajax(cb);
    }
}
