// Stand-in for the Alipay SDK's PayTask (billing): no payment is made. payV2 answers "6001" (user
// cancelled, i.e. unpaid) unless a test's own call has set paid through setPaidForTest(true), in which case
// it answers "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaidForTest;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: makes every later payV2 answer paid (true) or unpaid (false, the default).
     * Nothing outside a test may call it.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "paid (stand-in)");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "");
            result.put("result", "");
        }
        return result;
    }
}
