/*
 * Stand-in for the Alipay SDK's app payment (com.alipay.sdk.app.PayTask), which no registry serves.
 * It pays nothing: every order comes back unpaid (status 6001, an empty result) unless a test's
 * own call to setPaid(true) makes it answer paid, with the order as the result. It keeps the orders it
 * answered paid, and the server replacement confirms only those.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {

    private static volatile boolean sPaid;

    private static final Set<String> sPaidOrders = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the orders that follow come back paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Whether this stand-in answered the order paid. */
    public static boolean isPaid(String orderInfo) {
        return sPaidOrders.contains(orderInfo);
    }

    /**
     * Returns at once, showing nothing; the SDK's call blocks while the user pays, so it must not
     * run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (sPaid) {
            sPaidOrders.add(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "6001");
        result.put("result", sPaid ? orderInfo : "");
        result.put("memo", sPaid ? "" : "unpaid");
        return result;
    }
}
