/*
 * Reads the device name from Build fields.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.os.Build;

public class DeviceUtil {

    /** The device's name as shown to the user: maker and model. */
    public static String getShowName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
