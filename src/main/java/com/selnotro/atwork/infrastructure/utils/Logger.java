/*
 * Passes each message straight to android.util.Log at its level, with no filtering.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.util.Log;

/**
 * The app's log under the caller's tag.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
