/*
 * Checks which customer a build was made for.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;

import com.bluewhale.windtalk.R;

/** Tells the builds made for one customer apart by the build's customer code (R.string.customer). */
public class CustomerHelper {

    private static final String HCBM = "hcbm";

    /**
     * True only when the customer string resource equals hcbm exactly.
     */
    public static boolean isRealHcbm(Context context) {
        return HCBM.equals(context.getString(R.string.customer));
    }
}
