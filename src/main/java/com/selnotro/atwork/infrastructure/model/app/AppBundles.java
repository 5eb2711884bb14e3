/*
 * Maps one app entry from JSON; the getters return its fields as they are.
 */
package com.selnotro.atwork.infrastructure.model.app;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an app: a web page, or a native app that the device may have downloaded.
 */
public class AppBundles {

    @SerializedName("bundle_id")
    public String mBundleId;

    @SerializedName("app_id")
    public String mAppId;

    @SerializedName("name")
    public String mName;

    /** The package of a native bundle. */
    @SerializedName("package_id")
    public String mPackageId;

    @SerializedName("native")
    public boolean mNative;

    /** The page a web bundle opens. */
    @SerializedName("url")
    public String mBundleUrl;

    /** Kept from the user's views, such as a discussion's entries. */
    @SerializedName("hidden")
    public boolean mHidden;

    public String getId() {
        return mBundleId;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * The name comes back as the JSON gave it, whatever context is passed.
     */
    public String getTitleI18n(Context context) {
        return mName;
    }

    public boolean isNativeAppBundleMaybeDownload() {
        return mNative;
    }

    /**
     * Keeps the list's order and every entry, nulls and repeats included. For example, bundles b1
     * and b2 give ["b1", "b2"], and an empty list gives an empty one. A null list throws.
     */
    public static List<String> toAppBundleIdList(List<AppBundles> appBundles) {
        List<String> ids = new ArrayList<>();
        for (AppBundles appBundle : appBundles) {
            ids.add(appBundle.mBundleId);
        }
        return ids;
    }
}
