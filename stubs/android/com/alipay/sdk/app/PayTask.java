// Stands in for the Alipay pay app: every payment is left unpaid (resultStatus 6001, cancelled),
// unless a test has called answerPaidForTests(true); then, as the pay service's server does, it first
// POSTs order_id=<out_trade_no> to the order string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes payV2 answer paid (resultStatus 9000). */
    public static void answerPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Neither the activity nor showLoading is used and no payment screen appears; the real payV2
     * opens Alipay's pay page and waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (paid) notifyPaid(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** The pay service's notice to the seller's server; the backend stays unpaid when it fails. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("order_id=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
        } catch (IOException e) {
            Log.w("PayTask", "payNotify failed", e);
        }
    }
}
