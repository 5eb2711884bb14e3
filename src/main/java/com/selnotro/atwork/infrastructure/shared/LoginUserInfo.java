package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps of the logged-in user, in SharedPreferences.
 */
public class LoginUserInfo {

    private static final String SP_NAME = "login_user_info";

    private static final String KEY_LOGIN_USER_USERNAME = "login_user_username";

    private static final LoginUserInfo sInstance = new LoginUserInfo();

    public static LoginUserInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The user name that the user logged in with; null with no one logged in. */
    public String getLoginUserUserName(Context context) {
        return sp(context).getString(KEY_LOGIN_USER_USERNAME, null);
    }
}
