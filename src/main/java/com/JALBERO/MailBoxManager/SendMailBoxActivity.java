package com.JALBERO.MailBoxManager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a message in answer to MailBoxActivity.mailbox: from its receiver to its sender.
 */
public class SendMailBoxActivity extends BaseActivity {
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_mailbox);
        final MAILBOX mailbox = MailBoxActivity.mailbox;
        ((TextView) findViewById(R.id.mail_to)).setText(getString(R.string.mail_to, mailbox.SendName == null ? "" : mailbox.SendName));
        titleEdit = findViewById(R.id.mail_title);
        contentEdit = findViewById(R.id.mail_content);
        findViewById(R.id.mail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(SendMailBoxActivity.this, R.string.mail_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    send(new JSONObject().put("session", Session.getInstance().toJson())
                            .put("send_id", mailbox.AcceptID).put("send_name", mailbox.AcceptName)
                            .put("accept_id", mailbox.SendID).put("accept_name", mailbox.SendName)
                            .put("title", titleEdit.getText().toString()).put("content", content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void send(JSONObject request) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                CommonResponse response = new CommonResponse();
                try {
                    response.fromJson(json);
                } catch (JSONException e) {
                    json = null;
                }
                if (json != null && response.status.succeed == 1) {
                    Toast.makeText(SendMailBoxActivity.this, R.string.mail_sent, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SendMailBoxActivity.this, R.string.mail_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", request.toString());
        cb.url("/mailbox/send").type(JSONObject.class).params(params);
        new BeeQuery(this).ajax(cb);
    }
}
