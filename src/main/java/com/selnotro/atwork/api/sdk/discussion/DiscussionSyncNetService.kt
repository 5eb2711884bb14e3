/*
 * Every call builds its URL from the base URL, the path, the access_token query and, for some
 * calls, an ops query, then runs a blocking GET or POST. Modify and remove share an item's path,
 * and only ops=remove tells them apart. Add, sort and set post to the list path. parsed then
 * attaches the matching response model on a 2xx status, so callers check isRequestSuccess and read
 * resultResponse.
 */
package com.selnotro.atwork.api.sdk.discussion

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.discussion.requestJson.ModifyDiscussionTemplateRequest
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionFeatureResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionFeaturesResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionTagsResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionTemplatesResponse
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionMemberTag
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil

// Blocking calls to the server's discussion, discussion template, quick entry and member tag
// endpoints; run them off the main thread. Each answer is parsed into the response model its caller
// reads.

/** The discussion with its members (and their join times) and its notice; read it with resultAs<Discussion>(). */
fun queryDiscussionSync(context: Context, discussionId: String): HttpResult = get(context, "discussions/$discussionId")

fun queryDiscussionTemplatesSync(context: Context): HttpResult =
    get(context, "discussion-templates").parsed(DiscussionTemplatesResponse::class.java)

fun queryDiscussionFeaturesSync(context: Context, templateId: String): HttpResult =
    get(context, "discussion-templates/$templateId/features").parsed(DiscussionFeaturesResponse::class.java)

/**
 * A POST to the list path with no ops adds the feature. The body of the reply is the shape that
 * DiscussionFactory.assembleAddDiscussionFeatureResult reads for the raw JSON.
 */
fun addDiscussionTemplateFeatureSync(context: Context, discussionId: String, feature: DiscussionFeature): HttpResult =
    post(context, "discussions/$discussionId/features", JsonUtil.toJson(feature)).parsed(DiscussionFeatureResponse::class.java)

/**
 * featureJson is sent as given, not re-serialised, so the caller controls the exact body.
 */
fun modifyDiscussionTemplateFeatureSync(context: Context, discussionId: String, featureId: String, featureJson: String): HttpResult =
    post(context, "discussions/$discussionId/features/$featureId", featureJson).parsed(DiscussionFeatureResponse::class.java)

/**
 * Uses the same path as the modify call; only the added ops=remove makes it a removal. The body
 * string is sent unchanged.
 */
fun removeDiscussionTemplateFeatureSync(context: Context, discussionId: String, featureId: String, body: String): HttpResult =
    post(context, "discussions/$discussionId/features/$featureId", body, "remove").parsed(BasicResponseJSON::class.java)

/**
 * Sends {"ids":[...]} in the given list order with ops=sort. The answer's result.features is what
 * assembleSetDiscussionFeaturesResult pairs with features by position.
 */
fun setDiscussionTemplateFeaturesSync(context: Context, discussionId: String, featureIds: List<String>): HttpResult =
    post(context, "discussions/$discussionId/features", JsonUtil.toJson(mapOf("ids" to featureIds)), "sort").parsed(DiscussionFeaturesResponse::class.java)

/**
 * Sends every tag in one {"tags":[...]} body with ops=set, and reads the tags back from
 * result.tags.
 */
fun setDiscussionMemberTagsSync(context: Context, discussionId: String, tags: MutableList<DiscussionMemberTag>): HttpResult =
    post(context, "discussions/$discussionId/tags", JsonUtil.toJson(mapOf("tags" to tags)), "set").parsed(DiscussionTagsResponse::class.java)

fun addDiscussionMemberTagSync(context: Context, discussionId: String, tag: DiscussionMemberTag): HttpResult =
    post(context, "discussions/$discussionId/tags", JsonUtil.toJson(tag)).parsed(BasicResponseJSON::class.java)

/**
 * The tag's own id fills the path segment, so the tag must already carry it.
 */
fun modifyDiscussionMemberTagSync(context: Context, discussionId: String, tag: DiscussionMemberTag): HttpResult =
    post(context, "discussions/$discussionId/tags/${tag.id}", JsonUtil.toJson(tag)).parsed(BasicResponseJSON::class.java)

fun removeDiscussionMemberTagSync(context: Context, discussionId: String, tagId: String, body: String): HttpResult =
    post(context, "discussions/$discussionId/tags/$tagId", body, "remove").parsed(BasicResponseJSON::class.java)

/**
 * This same path serves both setting and removing member maps; only ops=remove tells them apart.
 */
fun setDiscussionTagMemberMapsSync(context: Context, discussionId: String, tagId: String, memberMaps: Map<String, String>): HttpResult =
    post(context, "discussions/$discussionId/tags/$tagId/members", JsonUtil.toJson(memberMaps)).parsed(BasicResponseJSON::class.java)

fun removeDiscussionTagMemberMapsSync(context: Context, discussionId: String, tagId: String, memberMaps: Map<String, String>): HttpResult =
    post(context, "discussions/$discussionId/tags/$tagId/members", JsonUtil.toJson(memberMaps), "remove").parsed(BasicResponseJSON::class.java)

fun modifyDiscussionTemplateSync(context: Context, discussionId: String, request: ModifyDiscussionTemplateRequest): HttpResult =
    post(context, "discussions/$discussionId/template", JsonUtil.toJson(request)).parsed(BasicResponseJSON::class.java)

/**
 * Example: path "discussions/d1/tags/t1" with ops "remove" and token T gives base +
 * "discussions/d1/tags/t1?access_token=T&ops=remove". A null ops adds nothing. Path segments and
 * the token are joined without encoding.
 */
private fun url(context: Context, path: String, ops: String?): String =
    UrlConstantManager.getInstance().apiUrl + path + "?access_token=" + LoginUserInfo.getInstance().getLoginUserAccessToken(context) +
        (ops?.let { "&ops=$it" } ?: "")

private fun get(context: Context, path: String): HttpResult = HttpURLConnectionComponent.getInstance().getHttp(url(context, path, null))

/**
 * ops defaults to null, so calls that omit it send no ops query.
 */
private fun post(context: Context, path: String, json: String, ops: String? = null): HttpResult =
    HttpURLConnectionComponent.getInstance().postHttp(url(context, path, ops), json)

/**
 * A non-2xx result comes back untouched with no model, so isRequestSuccess stays false. On 2xx the
 * model is whatever NetGsonHelper returns, and its status is checked later.
 */
private fun <T : BasicResponseJSON> HttpResult.parsed(clazz: Class<T>): HttpResult =
    if (isNetSuccess) result(NetGsonHelper.fromNetJson(result, clazz)) else this
