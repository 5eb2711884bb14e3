package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult;
import com.selnotro.atwork.infrastructure.utils.JsonUtil;

/**
 * What the app keeps for the logged-in person, in SharedPreferences.
 */
public class PersonalShareInfo {

    private static final String SP_NAME = "personal_share_info";

    private static final String KEY_CURRENT_ORG = "current_org";

    private static final String KEY_DEVICE_SECRET = "device_secret";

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

    public void updateDeviceSecretSaved(Context context, GetDevicePublicKeyResult deviceSecret) {
        sp(context).edit().putString(KEY_DEVICE_SECRET, JsonUtil.toJson(deviceSecret)).apply();
    }

    public GetDevicePublicKeyResult getDeviceScretSaved(Context context) {
        return JsonUtil.fromJson(sp(context).getString(KEY_DEVICE_SECRET, null), GetDevicePublicKeyResult.class);
    }
}
