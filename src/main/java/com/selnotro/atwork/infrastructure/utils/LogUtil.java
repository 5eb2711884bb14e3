package com.selnotro.atwork.infrastructure.utils;

import android.util.Log;

/**
 * The app's log under one tag.
 */
public class LogUtil {

    private static final String TAG = "W6s";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
