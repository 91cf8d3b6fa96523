/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk), a billing service that can't be had here:
 * every payment answers unpaid (resultStatus "4000", the SDK's "payment failed"), so nothing is
 * ever paid through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment of orderInfo; blocks in the real SDK, answers at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
