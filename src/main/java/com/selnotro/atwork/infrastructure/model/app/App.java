/*
 * Maps an organisation's app from JSON through the serialized names on its fields.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An app of an organisation, with the bundles (entries) that it offers.
 */
public class App {

    @SerializedName("app_id")
    public String mAppId;

    @SerializedName("org_id")
    public String mOrgCode;

    @SerializedName("name")
    public String mName;

    /** A shortcut app is placed by the organisation and can't be removed. */
    @SerializedName("shortcut")
    public boolean isShortCut;

    /**
     * Starts empty, so an app read from JSON without a bundles key has no bundles rather than a
     * null list.
     */
    @SerializedName("bundles")
    public List<AppBundles> mBundles = new ArrayList<>();
}
