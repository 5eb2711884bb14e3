package com.selnotro.atwork.infrastructure.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "W6s";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
