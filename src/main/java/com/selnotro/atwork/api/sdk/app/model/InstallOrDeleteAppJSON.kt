/*
 * Gson writes each field under its SerializedName key, so the body reads like
 * {"org_id":"o1","install":true,"entrances":[{"app_id":"a1","entries":["b1"]}]}. Setting install
 * to false asks for removal instead.
 */
package com.selnotro.atwork.api.sdk.app.model

import com.google.gson.annotations.SerializedName

/** The body that installs or removes app entries of an org for the user. */
class InstallOrDeleteAppJSON(
    @SerializedName("org_id") val orgCode: String,
    @SerializedName("install") val install: Boolean,
    @SerializedName("entrances") val entrances: List<AppEntrances>
) {

    /** An app and the ids of its bundles that the call is about. */
    class AppEntrances {
        @SerializedName("app_id")
        var mAppId: String? = null

        @SerializedName("entries")
        var mEntries: List<String>? = null
    }
}
