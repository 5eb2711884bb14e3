/*
 * Keeps the person's own settings and cached server results in the private file
 * personal_share_info, with each read going back to the file through sp(context). Objects are
 * stored as Gson JSON text via JsonUtil and parsed back on read, so an unreadable entry comes back
 * as null rather than throwing. Keys ending in an underscore take a suffix, the permission or the
 * discussion id, which gives each its own entry.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult;
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountsInfoResult;
import com.selnotro.atwork.infrastructure.model.wallet_1.AesSignKey;
import com.selnotro.atwork.infrastructure.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the app keeps for the logged-in person, in SharedPreferences.
 */
public class PersonalShareInfo {

    private static final String SP_NAME = "personal_share_info";

    private static final String KEY_CURRENT_ORG = "current_org";

    private static final String KEY_DEVICE_SECRET = "device_secret";

    private static final String KEY_OPEN_ROBOT = "open_robot";

    private static final String KEY_OPEN_ROBOT_CLICK = "open_robot_click";

    /**
     * Suffixed with the permission name, giving one timestamp per permission.
     */
    private static final String KEY_SYSTEM_PERMISSION_REQUEST_TIME = "system_permission_request_time_";

    private static final String KEY_APP_SEARCH_HISTORY = "app_search_history";

    private static final String KEY_WALLET_ACCOUNT = "wallet_account";

    private static final String KEY_WALLET_AES_SIGN_KEY = "wallet_aes_sign_key";

    /**
     * Suffixed with the discussion id; the read-time key below works the same way.
     */
    private static final String KEY_LATEST_DISCUSSION_NOTICE = "latest_discussion_notice_";

    private static final String KEY_LATEST_READ_DISCUSSION_NOTICE_TIME = "latest_read_discussion_notice_time_";

    private static final PersonalShareInfo sInstance = new PersonalShareInfo();

    public static PersonalShareInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getCurrentOrg(Context context) {
        // Empty string when no org was ever chosen.
        return sp(context).getString(KEY_CURRENT_ORG, "");
    }

    public void updateDeviceSecretSaved(Context context, GetDevicePublicKeyResult deviceSecret) {
        // A null result is stored as the JSON text null, which reads back as null.
        sp(context).edit().putString(KEY_DEVICE_SECRET, JsonUtil.toJson(deviceSecret)).apply();
    }

    public GetDevicePublicKeyResult getDeviceScretSaved(Context context) {
        // Null when nothing was saved or the stored text does not parse as that class.
        return JsonUtil.fromJson(sp(context).getString(KEY_DEVICE_SECRET, null), GetDevicePublicKeyResult.class);
    }

    /** Whether the person has the robot (voice assistant) on. */
    public boolean getOpenRobot(Context context) {
        // True until a value is stored under the key.
        return sp(context).getBoolean(KEY_OPEN_ROBOT, true);
    }

    /** Whether the person opens the robot by a tap on its entry. */
    public boolean getOpenRobotClick(Context context) {
        // Also true until a value is stored.
        return sp(context).getBoolean(KEY_OPEN_ROBOT_CLICK, true);
    }

    /** Keeps when the app last asked for a system permission: the given time (ms), or now when null. */
    public void updateSystemPermissionRequestTime(Context context, Long time, String permission) {
        // Boxing the time lets callers pass null for the current wall-clock time. With time 5000
        // and permission p, the key system_permission_request_time_p holds 5000.
        sp(context).edit().putLong(KEY_SYSTEM_PERMISSION_REQUEST_TIME + permission, time == null ? System.currentTimeMillis() : time).apply();
    }

    public void setCurrentOrg(Context context, String orgCode) {
        sp(context).edit().putString(KEY_CURRENT_ORG, orgCode).apply();
    }

    /** The user's app searches, newest first. */
    public ArrayList<String> getAppSearchHistoryList(Context context) {
        String[] list = JsonUtil.fromJson(sp(context).getString(KEY_APP_SEARCH_HISTORY, null), String[].class);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList the caller can
        // add to. A missing or unparseable history yields an empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list));
    }

    public void setAppSearchHistoryList(Context context, ArrayList<String> list) {
        // Stored in the list's order as given, so keeping the newest first is up to the caller.
        sp(context).edit().putString(KEY_APP_SEARCH_HISTORY, JsonUtil.toJson(list)).apply();
    }

    public void updateWalletAccountSaved(Context context, AccountsInfoResult accountsInfo) {
        sp(context).edit().putString(KEY_WALLET_ACCOUNT, JsonUtil.toJson(accountsInfo)).apply();
    }

    public AccountsInfoResult getWalletAccountSaved(Context context) {
        // Null when no account was saved or the JSON no longer matches AccountsInfoResult.
        return JsonUtil.fromJson(sp(context).getString(KEY_WALLET_ACCOUNT, null), AccountsInfoResult.class);
    }

    /** Keeps the wallet's AES/sign key as the JSON it was decrypted to. */
    public void updateWalletAesSignKeySaved(Context context, String aesSignKeyJson) {
        sp(context).edit().putString(KEY_WALLET_AES_SIGN_KEY, aesSignKeyJson).apply();
    }

    public AesSignKey getWalletAesSignKeySaved(Context context) {
        // Parses the stored JSON into AesSignKey; null when nothing was stored or it does not
        // parse.
        return JsonUtil.fromJson(sp(context).getString(KEY_WALLET_AES_SIGN_KEY, null), AesSignKey.class);
    }

    /** The latest notice of the discussion, as message JSON; null when there is none. */
    public String getLatestDiscussionNoticeNotifyMessage(Context context, String discussionId) {
        return sp(context).getString(KEY_LATEST_DISCUSSION_NOTICE + discussionId, null);
    }

    /** Keeps the discussion's latest notice JSON; null clears it. */
    public void setLatestDiscussionNoticeNotifyMessage(Context context, String discussionId, String noticeJson) {
        sp(context).edit().putString(KEY_LATEST_DISCUSSION_NOTICE + discussionId, noticeJson).apply();
    }

    /** When (ms) the user last read the discussion's notice; 0 if never. */
    public long getLatestReadDiscussionNoticeTime(Context context, String discussionId) {
        return sp(context).getLong(KEY_LATEST_READ_DISCUSSION_NOTICE_TIME + discussionId, 0);
    }

    public void updateLatestReadDiscussionNoticeTime(Context context, String discussionId, long readTime) {
        // Overwrites any earlier time without comparing, so an older readTime replaces a newer
        // one.
        sp(context).edit().putLong(KEY_LATEST_READ_DISCUSSION_NOTICE_TIME + discussionId, readTime).apply();
    }
}
