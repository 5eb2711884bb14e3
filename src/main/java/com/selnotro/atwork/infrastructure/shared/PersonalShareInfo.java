package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps for the logged-in person, in SharedPreferences.
 */
public class PersonalShareInfo {

    private static final String SP_NAME = "personal_share_info";

    private static final String KEY_CURRENT_ORG = "current_org";

    private static final String KEY_OPEN_ROBOT = "open_robot";

    private static final String KEY_OPEN_ROBOT_CLICK = "open_robot_click";

    private static final PersonalShareInfo sInstance = new PersonalShareInfo();

    public static PersonalShareInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getCurrentOrg(Context context) {
        return sp(context).getString(KEY_CURRENT_ORG, "");
    }

    /** Whether the person has the robot (voice assistant) on. */
    public boolean getOpenRobot(Context context) {
        return sp(context).getBoolean(KEY_OPEN_ROBOT, true);
    }

    /** Whether the person opens the robot by a tap on its entry. */
    public boolean getOpenRobotClick(Context context) {
        return sp(context).getBoolean(KEY_OPEN_ROBOT_CLICK, true);
    }
}
