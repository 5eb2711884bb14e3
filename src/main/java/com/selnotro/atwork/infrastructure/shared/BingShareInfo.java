/*
 * Stores a single denoise flag in a private SharedPreferences file, through one shared instance.
 * Each call looks the file up by its name, so callers need no setup beforehand.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Bing settings the app keeps, in SharedPreferences.
 */
public class BingShareInfo {

    private static final String SP_NAME = "bing_share_info";

    private static final String KEY_DENOISE = "denoise";

    private static final BingShareInfo sInstance = new BingShareInfo();

    public static BingShareInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getDenoise(Context context) {
        return sp(context).getBoolean(KEY_DENOISE, false);
    }

    public void setDenoise(Context context, boolean denoise) {
        // apply updates memory at once and writes to disk in the background; getDenoise gives
        // false until the flag is first set.
        sp(context).edit().putBoolean(KEY_DENOISE, denoise).apply();
    }
}
