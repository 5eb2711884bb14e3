/*
 * Keeps per-organisation values in the private file org_personal_share_info by adding the org code
 * to a key prefix, so each org gets its own entry. For org o1, the custom order lives under
 * custom_app_bundle_id_sort_o1. The user-set flag has no such suffix and is one value for all
 * orgs.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps for the logged-in person per organisation, in SharedPreferences.
 */
public class OrgPersonalShareInfo {

    private static final String SP_NAME = "org_personal_share_info";

    private static final String KEY_CUSTOM_APP_BUNDLE_ID_SORT = "custom_app_bundle_id_sort_";

    /**
     * Not suffixed with an org code, so putCustomAppSortUserSet overwrites one flag shared by
     * every org.
     */
    private static final String KEY_CUSTOM_APP_SORT_USER_SET = "custom_app_sort_user_set";

    private static final String KEY_NEW_APP_BUNDLE_ID_SORT = "new_app_bundle_id_sort_";

    private static final OrgPersonalShareInfo sInstance = new OrgPersonalShareInfo();

    public static OrgPersonalShareInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The order of the user's own apps in the org: their bundle ids, each followed by a comma. */
    public void setCustomAppBundleIdSort(Context context, String orgCode, String sort) {
        sp(context).edit().putString(KEY_CUSTOM_APP_BUNDLE_ID_SORT + orgCode, sort).apply();
    }

    public String getCustomAppBundleIdSort(Context context, String orgCode) {
        // Empty string when no order was ever stored for this org.
        return sp(context).getString(KEY_CUSTOM_APP_BUNDLE_ID_SORT + orgCode, "");
    }

    /** Whether the user's own app order was set. */
    public void putCustomAppSortUserSet(Context context, boolean userSet) {
        sp(context).edit().putBoolean(KEY_CUSTOM_APP_SORT_USER_SET, userSet).apply();
    }

    /** The org's new apps: their bundle ids as a JSON array. */
    public void setNewAppBundleIdSort(Context context, String orgCode, String json) {
        sp(context).edit().putString(KEY_NEW_APP_BUNDLE_ID_SORT + orgCode, json).apply();
    }
}
