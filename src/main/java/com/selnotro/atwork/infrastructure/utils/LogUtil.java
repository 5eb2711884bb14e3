package com.selnotro.atwork.infrastructure.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "atwork";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
