/*
 * Models a discussion template's quick entries and the targets they open, as Gson reads them from
 * the server's JSON. A feature decides whether it may be shown through isLegalEntry and sorts by
 * its sort value. It crosses process boundaries as a Parcel that holds its own JSON followed by
 * the raw server JSON. Layout codes are built by assembleLayouts and matched as strings, so the
 * codes built there and the codes in the JSON must use the same text.
 */
package com.selnotro.atwork.infrastructure.model.discussion.template

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.infrastructure.utils.JsonUtil

/**
 * A quick entry of a discussion template: an app bundle ("App", its id is the bundle's id) or a
 * custom URL ("Custom"). [layouts] names where it shows: "1" the quick entry bar, "2" the chat
 * details. It travels in a Parcel as its JSON.
 */
class DiscussionFeature(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("icon") var icon: String = "",
    @SerializedName("feature") var feature: String = "",
    @SerializedName("layouts") var layouts: List<String> = emptyList(),
    @SerializedName("definitions") var definitions: DiscussionDefinition? = null,
    @SerializedName("sort") var sort: Int = 0,
    @SerializedName("disabled") var disabled: Boolean = false,
    @SerializedName("template_id") var templateId: String? = null,
    /** Shown only in the chat details, and hidden there while the user is banned from speaking. */
    @SerializedName("chat_detail_only") var isOnlyChatDetailEntryFeatures: Boolean = false,
    /** The server's JSON of the feature as it was read, so that fields this model lacks survive. */
    @Transient var rawFeatureData: String? = null
) : Parcelable, Comparable<DiscussionFeature> {

    /**
     * True only when feature equals "App" exactly, case included; isLegalEntry checks the allowed
     * bundle ids only for these entries, and any other value skips that check.
     */
    val isAppFeature: Boolean
        get() = FEATURE_APP == feature

    /** Enabled, shown in [layout], and, for an app entry, one of the bundles the user may open. */
    fun isLegalEntry(validAppBundleIds: List<String>, layout: Int): Boolean =
        !disabled && layouts.contains(layout.toString()) && (!isAppFeature || validAppBundleIds.contains(id))

    /**
     * Orders features by sort ascending, so sort 1 comes before sort 2; two features with equal
     * sort values compare as 0 whatever their other fields hold.
     */
    override fun compareTo(other: DiscussionFeature): Int = sort.compareTo(other.sort)

    override fun describeContents(): Int = 0

    /**
     * Writes two strings in a fixed order: the Gson JSON of this feature, then rawFeatureData.
     * rawFeatureData is transient, so Gson leaves it out of the JSON and it needs its own slot;
     * createFromParcel must read the two strings back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonUtil.toJson(this))
        dest.writeString(rawFeatureData)
    }

    companion object {
        const val FEATURE_APP = "App"

        /**
         * Turns two flags into layout codes: (true, true) gives ["1", "2"], (false, true) gives
         * ["2"], and (false, false) gives an empty list, with which isLegalEntry rejects every
         * layout.
         */
        fun assembleLayouts(quickEntryBar: Boolean, discussionDisplay: Boolean): List<String> =
            listOfNotNull("1".takeIf { quickEntryBar }, "2".takeIf { discussionDisplay })

        @JvmField
        val CREATOR = object : Parcelable.Creator<DiscussionFeature> {
            // Rebuilds the feature from the first string with Gson, then sets rawFeatureData from
            // the second; the !! throws when the JSON yields no feature.
            override fun createFromParcel(source: Parcel): DiscussionFeature =
                JsonUtil.fromJson(source.readString(), DiscussionFeature::class.java)!!.apply { rawFeatureData = source.readString() }

            override fun newArray(size: Int): Array<DiscussionFeature?> = arrayOfNulls(size)
        }
    }
}

/**
 * Holds the target in a feature's definitions: a URL, the app, domain, entry and organisation
 * fields, and extra params; every field is nullable and stays null when its key is absent from the
 * JSON.
 */
class DiscussionDefinition(
    @SerializedName("url") var url: String? = null,
    @SerializedName("app_id") var appId: String? = null,
    @SerializedName("domain_id") var domainId: String? = null,
    @SerializedName("entry_id") var entryId: String? = null,
    @SerializedName("org_code") var orgCode: String? = null,
    @SerializedName("org_name") var orgName: String? = null,
    @SerializedName("params") var params: List<Any?>? = null
)

/** A tag that the discussion's members may carry. */
class DiscussionMemberTag(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = ""
)
