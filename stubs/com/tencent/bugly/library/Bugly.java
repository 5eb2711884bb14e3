package com.tencent.bugly.library;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Bugly Pro crash-reporting SDK's entry point (the SDK is not served); it reports
 * nothing anywhere. init starts it when the builder has an app id and key; once started,
 * testCrash raises a test crash of the given type on the calling thread, naming the user id last
 * given to updateUserId.
 */
public final class Bugly {

    private static BuglyBuilder builder;

    private static String userId;

    private Bugly() {
    }

    public static synchronized boolean init(Context context, BuglyBuilder builder) {
        if (TextUtils.isEmpty(builder.appId) || TextUtils.isEmpty(builder.appKey)) {
            return false;
        }
        Bugly.builder = builder;
        return true;
    }

    public static synchronized void updateUserId(Context context, String userId) {
        Bugly.userId = userId;
    }

    public static synchronized void testCrash(int crashType) {
        if (builder != null) {
            // Always a Java exception whatever crashType is; the SDK's other types raise native
            // crashes or hangs.
            throw new RuntimeException("Bugly test crash, type " + crashType + ", user " + userId);
        }
    }
}
