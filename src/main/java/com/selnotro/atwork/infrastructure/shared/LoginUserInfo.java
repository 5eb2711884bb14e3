/*
 * Reads the login state from the private SharedPreferences file login_user_info. Every call
 * reopens the file through sp(context), so the object keeps no state of its own and all callers
 * see the same stored values. isLogin builds on the stored access token, and the org sync set is
 * handed out as a copy.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Who is logged in, in SharedPreferences (the login writes it).
 */
public class LoginUserInfo {

    private static final String SP_NAME = "login_user_info";

    private static final String KEY_LOGIN_USER_ID = "login_user_id";

    private static final String KEY_LOGIN_USER_ACCESS_TOKEN = "login_user_access_token";

    private static final String KEY_LOGIN_USER_USERNAME = "login_user_username";

    private static final String KEY_LOGIN_USER_NAME = "login_user_name";

    private static final String KEY_APP_SYNC_STATUS = "app_sync_status";

    /**
     * Created eagerly with the class; it has no fields, so one instance serves every Context.
     */
    private static final LoginUserInfo sInstance = new LoginUserInfo();

    public static LoginUserInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getLoginUserId(Context context) {
        // Empty string, not null, when no id is stored, unlike the other getters.
        return sp(context).getString(KEY_LOGIN_USER_ID, "");
    }

    public String getLoginUserAccessToken(Context context) {
        return sp(context).getString(KEY_LOGIN_USER_ACCESS_TOKEN, null);
    }

    public boolean isLogin(Context context) {
        // Only the token decides: a missing or empty token means logged out, even when a user id
        // is still stored.
        return !TextUtils.isEmpty(getLoginUserAccessToken(context));
    }

    /** The user name that the user logged in with; null with no one logged in. */
    public String getLoginUserUserName(Context context) {
        return sp(context).getString(KEY_LOGIN_USER_USERNAME, null);
    }

    /** The logged-in user's display name; null with no one logged in. */
    public String getLoginUserName(Context context) {
        return sp(context).getString(KEY_LOGIN_USER_NAME, null);
    }

    /** The orgs whose apps were synced since the login; null before the login set it. */
    public Set<String> getAppOrgCodesSyncStatus(Context context) {
        Set<String> orgCodes = sp(context).getStringSet(KEY_APP_SYNC_STATUS, null);
        // A fresh HashSet, so callers can change the result without touching the set the
        // preferences hold.
        return orgCodes == null ? null : new HashSet<>(orgCodes);
    }

    public void setAppSyncStatus(Context context, Set<String> orgCodes) {
        // apply() updates the in-memory values at once and writes the file in the background; a
        // null set removes the key.
        sp(context).edit().putStringSet(KEY_APP_SYNC_STATUS, orgCodes).apply();
    }
}
