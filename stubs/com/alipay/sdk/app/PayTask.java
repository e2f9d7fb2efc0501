/*
 * Stand-in for the Alipay SDK's payment call. No Alipay app or service is reachable here, so a
 * payment answers unpaid ("4000"); only a test may make payments go through (`paid`). The order
 * string must name the order (out_trade_no) and a positive total_amount, or it is refused ("4001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by a test: the next payments succeed. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the order; keys resultStatus ("9000" paid, "4000" failed, "4001" bad order), result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        String tradeNo = fields.get("out_trade_no");
        BigDecimal amount;
        try {
            amount = new BigDecimal(fields.get("total_amount"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (tradeNo == null || tradeNo.isEmpty() || amount.signum() <= 0) {
            result.put("resultStatus", "4001");
            result.put("memo", "Order data is incomplete");
        } else if (!paid) {
            result.put("resultStatus", "4000");
            result.put("memo", "Alipay is not available");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "out_trade_no=" + tradeNo + "&total_amount=" + amount.toPlainString());
        }
        return result;
    }
}
