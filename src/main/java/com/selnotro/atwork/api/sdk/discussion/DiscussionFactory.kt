/*
 * Parses an answer twice: once with NetGsonHelper into the typed model, then with org.json to cut
 * out each entry's raw JSON text. Any failure of the second pass, including a null body, is caught
 * by runCatching and leaves the raw field null.
 */
package com.selnotro.atwork.api.sdk.discussion

import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionFeatureResponse
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import org.json.JSONObject

/** Reads the server's raw answers about quick entries into the models, keeping each entry's raw JSON. */
object DiscussionFactory {

    /** The added entry of a raw answer, carrying its raw JSON; null when the answer has none. */
    fun assembleAddDiscussionFeatureResult(json: String?): DiscussionFeatureResponse? {
        val response = NetGsonHelper.fromNetJson(json, DiscussionFeatureResponse::class.java) ?: return null
        // When result is null, the right-hand side is never evaluated. For a body
        // {"result":{"id":"f1"}}, rawFeatureData becomes {"id":"f1"}.
        response.result?.rawFeatureData = runCatching { JSONObject(json!!).optJSONObject("result")?.toString() }.getOrNull()
        return response
    }

    /** Gives each of [features] the raw JSON that the answer's "features" list holds at its place. */
    fun assembleSetDiscussionFeaturesResult(json: String?, features: List<DiscussionFeature>?) {
        val rawFeatures = runCatching { JSONObject(json!!).optJSONObject("result")?.optJSONArray("features") }.getOrNull() ?: return
        // Features and raw entries are paired by position. With three features and two raw
        // entries, the third feature gets null, because optJSONObject returns null past the end.
        features?.forEachIndexed { index, feature -> feature.rawFeatureData = rawFeatures.optJSONObject(index)?.toString() }
    }
}
