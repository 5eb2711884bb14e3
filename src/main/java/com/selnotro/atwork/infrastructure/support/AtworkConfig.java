package com.selnotro.atwork.infrastructure.support;

import android.content.Context;
import android.provider.Settings;

/**
 * The app's configuration, read by the request models and the managers.
 */
public class AtworkConfig {

    /** The domain (deployment) this build belongs to. */
    public static String DOMAIN_ID = "atwork";

    public static String DEVICE_ID;

    /** The WeChat app id the shares register with; unset here. */
    public static String WX_APP_ID;

    /** The server's base URL, ending with "/": a setting, empty until something points it at a server. */
    public static String API_URL = "";

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    /** Reads the values that come from the device, once the app starts. */
    public static void init(Context context) {
        DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
