/*
 * Holds an organisation read from JSON and picks its display name from the device's first locale.
 */
package com.selnotro.atwork.infrastructure.model.orgization;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * An organisation that the user belongs to.
 */
public class Organization {

    @SerializedName("org_code")
    public String mOrgCode;

    @SerializedName("name")
    public String mName;

    @SerializedName("en_name")
    public String mEnName;

    /** The English name under an English locale, when the organisation has one; else its name. */
    public String getNameI18n(Context context) {
        // For example, a first locale of en-US with a non-empty English name gives mEnName; any
        // other language, or an empty English name, gives mName.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage()) && !TextUtils.isEmpty(mEnName)) {
            return mEnName;
        }
        return mName;
    }
}
