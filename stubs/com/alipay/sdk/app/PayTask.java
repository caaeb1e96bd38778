/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service that cannot be had here.
 * payV2 always answers unpaid (resultStatus 6001, the user left the payment); only a test's own call to
 * setTestAnswer may set one other answer, used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testAnswer;

    public PayTask(Activity activity) {
    }

    public static void setTestAnswer(String resultStatus) {
        testAnswer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testAnswer == null ? "6001" : testAnswer);
        result.put("memo", testAnswer == null ? "未支付" : "");
        result.put("result", "");
        testAnswer = null;
        return result;
    }
}
