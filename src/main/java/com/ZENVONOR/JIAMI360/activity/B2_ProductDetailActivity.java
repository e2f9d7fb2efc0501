package com.ZENVONOR.JIAMI360.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.GoodsRequest;
import com.ZENVONOR.JIAMI360.protocol.GoodsResponse;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One product (a device) by the id in extra "good_id", as the server holds it (/goods).
 */
public class B2_ProductDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2_product_detail);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView nameView = findViewById(R.id.goods_name);
        GoodsRequest request = new GoodsRequest();
        request.session = Session.getInstance();
        try {
            request.goodsId = Integer.parseInt(getIntent().getStringExtra("good_id"));
        } catch (NumberFormatException e) {
            nameView.setText(R.string.goods_not_found);
            return;
        }
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    GoodsResponse response = new GoodsResponse();
                    response.fromJson(json);
                    if (json != null && response.status.succeed == 1) {
                        ((TextView) findViewById(R.id.goods_id)).setText(response.data.id);
                        nameView.setText(response.data.name);
                    } else {
                        nameView.setText(R.string.goods_not_found);
                    }
                } catch (JSONException e) {
                    nameView.setText(R.string.goods_not_found);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/goods").type(JSONObject.class).params(params);
        new BeeQuery(this).ajax(cb);
    }
}
