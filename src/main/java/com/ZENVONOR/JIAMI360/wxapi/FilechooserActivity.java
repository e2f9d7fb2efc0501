package com.ZENVONOR.JIAMI360.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashMap;

/**
 * Opens the document in extra "weburl" in the X5 file reader, titled by extra "webtitle"; says so
 * when the reader cannot show it.
 */
public class FilechooserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filechooser);
        ((TextView) findViewById(R.id.file_title)).setText(getIntent().getStringExtra("webtitle"));
        final String path = getIntent().getStringExtra("weburl");
        final TextView message = findViewById(R.id.file_message);
        QbSdk.canOpenFile(this, path, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean canOpen) {
                if (canOpen) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("local", "true");
                    QbSdk.openFileReader(FilechooserActivity.this, path, params, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    message.setText(getString(R.string.file_cannot_show, path));
                }
            }
        });
    }
}
