/*
 * Each getter reads one string resource from the given context.
 */
package com.selnotro.atwork.utils;

import android.content.Context;

import com.bluewhale.windtalk.R;

/** Texts that the app's configuration words for itself. */
public class StringConfigHelper {

    public static String getAuthCameraFunction(Context context) {
        return context.getString(R.string.auth_camera_function);
    }

    public static String getAuthPhotoStateFunction(Context context) {
        // Returns the auth_phone_state_function string.
        return context.getString(R.string.auth_phone_state_function);
    }

    public static String getAuthRecordFunction(Context context) {
        return context.getString(R.string.auth_record_function);
    }
}
