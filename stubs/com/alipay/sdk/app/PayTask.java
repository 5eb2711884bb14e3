/*
 * Stand-in for the Alipay SDK's app payment (com.alipay.sdk.app.PayTask), which no registry serves.
 * It pays nothing: every order comes back unpaid (status 6001, an empty result) unless a test's
 * own call to setPaid(true) makes it answer paid, with the order as the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the orders that follow come back paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "6001");
        result.put("result", sPaid ? orderInfo : "");
        result.put("memo", sPaid ? "" : "unpaid");
        return result;
    }
}
