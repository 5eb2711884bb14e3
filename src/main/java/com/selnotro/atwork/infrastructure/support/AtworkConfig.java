/*
 * Holds the app's configuration as mutable static fields that any code reads and may overwrite, so
 * no instance is ever needed. init(context) must run before getDeviceId, which otherwise returns
 * null. The feature configs are built with their defaults when the class loads.
 */
package com.selnotro.atwork.infrastructure.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import com.selnotro.atwork.infrastructure.support.config.CalendarConfig;
import com.selnotro.atwork.infrastructure.support.config.ChatConfig;
import com.selnotro.atwork.infrastructure.support.config.DiscussionConfig;
import com.selnotro.atwork.infrastructure.support.config.FriendConfig;
import com.selnotro.atwork.infrastructure.support.config.MainFabBottomPopConfig;
import com.selnotro.atwork.infrastructure.support.config.VoipConfig;
import com.selnotro.atwork.infrastructure.support.config.AssetConfig;

/**
 * The app's configuration, read by the request models and the managers.
 */
public class AtworkConfig {

    /** The domain (deployment) this build belongs to. */
    public static String DOMAIN_ID = "atwork";

    /**
     * Null until init runs.
     */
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
        // Settings.Secure.ANDROID_ID is the per-device id the system provides.
        DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(DEVICE_ID)) {
            // No ANDROID_ID (as under Robolectric): an id made for this install, and kept.
            SharedPreferences sp = context.getSharedPreferences("atwork_config", Context.MODE_PRIVATE);
            // Reuses the id stored by an earlier run and makes a new random UUID only on the first
            // run. Writing it back each time leaves the same value in place.
            DEVICE_ID = sp.getString("device_id", UUID.randomUUID().toString());
            sp.edit().putString("device_id", DEVICE_ID).apply();
        }
    }

    /**
     * Shared, mutable singletons: a field changed on one is seen by every reader.
     */
    public static ChatConfig CHAT_CONFIG = new ChatConfig();

    public static MainFabBottomPopConfig MAIN_FAB_BOTTOM_POP_CONFIG = new MainFabBottomPopConfig();

    public static FriendConfig FRIEND_CONFIG = new FriendConfig();

    public static VoipConfig VOIP_CONFIG = new VoipConfig();

    public static DiscussionConfig DISSCUSSION_CONFIG = new DiscussionConfig();

    public static CalendarConfig CALENDAR_CONFIG = new CalendarConfig();

    public static AssetConfig ASSET_CONFIG = new AssetConfig();
}
