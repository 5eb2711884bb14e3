package com.tencent.bugly.library;

import android.util.Log;

/**
 * Stand-in for the Bugly Pro SDK's log levels (the SDK is not served).
 */
public final class BuglyLogLevel {

    public static final int LEVEL_DEBUG = Log.DEBUG;

    private BuglyLogLevel() {
    }
}
