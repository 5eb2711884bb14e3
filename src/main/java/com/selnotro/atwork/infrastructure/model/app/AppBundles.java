package com.selnotro.atwork.infrastructure.model.app;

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

    public String getId() {
        return mBundleId;
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean isNativeAppBundleMaybeDownload() {
        return mNative;
    }

    public static List<String> toAppBundleIdList(List<AppBundles> appBundles) {
        List<String> ids = new ArrayList<>();
        for (AppBundles appBundle : appBundles) {
            ids.add(appBundle.mBundleId);
        }
        return ids;
    }
}
