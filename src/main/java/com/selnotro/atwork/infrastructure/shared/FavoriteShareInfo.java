/*
 * Stores the favorites' usage figures and their refresh time in a private SharedPreferences file,
 * through one shared instance. Each getter looks the file up by its name and falls back to a
 * default, false or 0, when nothing is stored yet.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps about the user's favorites, in SharedPreferences: the server's usage figures
 * and the time up to which the local store holds the server's favorites.
 */
public class FavoriteShareInfo {

    private static final String SP_NAME = "favorite_share_info";

    private static final String KEY_WHITE_LIST = "fav_white_list";

    private static final String KEY_TOTAL_COST = "fav_total_cost";

    private static final String KEY_REFRESH_TIME = "fav_refresh_time";

    private static final FavoriteShareInfo sInstance = new FavoriteShareInfo();

    public static FavoriteShareInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the user's favorites are free of the domain's limit. */
    public boolean getFavWhiteList(Context context) {
        return sp(context).getBoolean(KEY_WHITE_LIST, false);
    }

    /** How much the user's favorites take, as the server counts it (bytes). */
    public long getFavTotalCost(Context context) {
        return sp(context).getLong(KEY_TOTAL_COST, 0);
    }

    /**
     * Puts both values in one edit, so readers never see a new total next to an old whitelist
     * flag.
     */
    public void setFavUsage(Context context, long totalCost, boolean whiteList) {
        sp(context).edit().putLong(KEY_TOTAL_COST, totalCost).putBoolean(KEY_WHITE_LIST, whiteList).apply();
    }

    /**
     * Returns 0 until setFavRefreshTime has stored a time.
     */
    public long getFavRefreshTime(Context context) {
        return sp(context).getLong(KEY_REFRESH_TIME, 0);
    }

    public void setFavRefreshTime(Context context, long refreshTime) {
        sp(context).edit().putLong(KEY_REFRESH_TIME, refreshTime).apply();
    }
}
