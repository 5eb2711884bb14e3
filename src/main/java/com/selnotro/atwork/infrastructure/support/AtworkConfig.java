package com.selnotro.atwork.infrastructure.support;

import com.selnotro.atwork.infrastructure.support.config.CalendarConfig;
import com.selnotro.atwork.infrastructure.support.config.ChatConfig;
import com.selnotro.atwork.infrastructure.support.config.DiscussionConfig;
import com.selnotro.atwork.infrastructure.support.config.FriendConfig;
import com.selnotro.atwork.infrastructure.support.config.MainFabBottomPopConfig;
import com.selnotro.atwork.infrastructure.support.config.VoipConfig;

/**
 * The app's configuration, read by the request models and the managers.
 */
public class AtworkConfig {

    public static String DOMAIN_ID;

    public static String DEVICE_ID;

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static ChatConfig CHAT_CONFIG = new ChatConfig();

    public static MainFabBottomPopConfig MAIN_FAB_BOTTOM_POP_CONFIG = new MainFabBottomPopConfig();

    public static FriendConfig FRIEND_CONFIG = new FriendConfig();

    public static VoipConfig VOIP_CONFIG = new VoipConfig();

    public static DiscussionConfig DISSCUSSION_CONFIG = new DiscussionConfig();

    public static CalendarConfig CALENDAR_CONFIG = new CalendarConfig();
}
