/*
 * Describes a discussion template as Gson reads it, with its features and member tags as mutable
 * lists that stay null when the JSON omits them.
 */
package com.selnotro.atwork.infrastructure.model.discussion.template

import android.content.Context
import com.google.gson.annotations.SerializedName

/** A discussion template: its cover, texts, quick entries and member tags. */
class DiscussionTemplate(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("desc") var desc: String = "",
    @SerializedName("icon") var icon: String? = null,
    /** The "common discussion" entry of the picker, which stands for no template. */
    @SerializedName("common") var isCommonNoTemplate: Boolean = false,
    @SerializedName("features") var features: MutableList<DiscussionFeature>? = null,
    @SerializedName("tags") var tags: MutableList<DiscussionMemberTag>? = null
) {
    /**
     * Returns name as it is stored; context is not read, so every locale gets the same text, and
     * getDescI18n does the same with desc.
     */
    fun getNameI18n(context: Context): String = name

    fun getDescI18n(context: Context): String = desc
}
