/*
 * Each class adds a typed result to the status and message of BasicResponseJSON, and
 * DiscussionSyncNetService's parsed step picks the one that fits each endpoint. Lists sit either
 * directly under "result" or one level down, under "features" or "tags".
 */
package com.selnotro.atwork.api.sdk.discussion.responseJson

import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionMemberTag
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate

/**
 * Keeps its empty default when the answer has no "result" field.
 */
class DiscussionTemplatesResponse : BasicResponseJSON() {
    @SerializedName("result")
    var discussionTemplates: List<DiscussionTemplate> = emptyList()
}

class DiscussionFeatureResponse : BasicResponseJSON() {
    @SerializedName("result")
    var result: DiscussionFeature? = null
}

class DiscussionFeaturesResponse : BasicResponseJSON() {
    @SerializedName("result")
    var result: Result? = null

    /**
     * This nesting matches the path result.features that DiscussionFactory walks for the raw JSON.
     */
    class Result(@SerializedName("features") var discussionFeatures: MutableList<DiscussionFeature>? = null)
}

class DiscussionTagsResponse : BasicResponseJSON() {
    @SerializedName("result")
    var result: Result? = null

    class Result(@SerializedName("tags") var discussionTags: MutableList<DiscussionMemberTag>? = null)
}
