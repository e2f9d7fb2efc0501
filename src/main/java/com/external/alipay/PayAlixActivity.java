package com.external.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;
import com.alipay.sdk.app.PayTask;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Pays the order handed in under ORDER_INFO through Alipay, and answers the screen that opened it
 * with the extra "pay_result": "success", "cancel" or "fail".
 */
public class PayAlixActivity extends BaseActivity {
    public static final String ORDER_INFO = "order_info";
    private static final String PAID = "9000";
    private static final String CANCELED = "6001";

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_alix);
        final com.ZENVONOR.JIAMI360.protocol.ORDER_INFO order =
                (com.ZENVONOR.JIAMI360.protocol.ORDER_INFO) getIntent().getSerializableExtra(ORDER_INFO);
        ((TextView) findViewById(R.id.pay_subject)).setText(getString(R.string.pay_subject, order.subject));
        ((TextView) findViewById(R.id.pay_amount)).setText(getString(R.string.pay_amount, order.order_amount));
        statusView = (TextView) findViewById(R.id.pay_status);
        findViewById(R.id.pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        // Alipay's call blocks until the payment ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(PayAlixActivity.this).payV2(orderString(order), true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }).start();
    }

    private static String orderString(com.ZENVONOR.JIAMI360.protocol.ORDER_INFO order) {
        try {
            return "out_trade_no=" + URLEncoder.encode(String.valueOf(order.order_sn), "UTF-8")
                    + "&subject=" + URLEncoder.encode(String.valueOf(order.subject), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(order.order_amount), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showResult(Map<String, String> result) {
        String status = result.get("resultStatus");
        if (PAID.equals(status)) {
            setResult(RESULT_OK, new Intent().putExtra("pay_result", "success"));
            Toast.makeText(this, R.string.pay_paid, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", CANCELED.equals(status) ? "cancel" : "fail"));
        statusView.setText(getString(R.string.pay_not_paid, result.get("memo")));
    }
}
