// Stand-in for the Alipay client (com.alipay.sdk.app.PayTask). No payment service can be had, so
// this is billing that answers unpaid: the user-cancelled result (resultStatus 6001), unless a test
// has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    /**
     * Activity ignored; Alipay's client would open its pay screen there.
     */
    public PayTask(Activity activity) {
    }

    /** Test-only: makes every later pay() answer paid (resultStatus 9000) until set back to false. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Blocks like the client; call it off the main thread. Returns the raw result string. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
