/*
 * Keeps a discussion's template, meaning its feature entries, member tags and tag-member links, in
 * step between the server and DiscussionTemplateRepository, and opens feature entries. Most public
 * edit methods build an inner cold flow that calls a synchronous SDK request, throws the converted
 * error if the request fails, writes the same change to the repository and emits an id. That flow
 * is handed, with the discussion id, to DiscussionProcessorHttpBlock, whose processor receives the
 * outer Flow<Unit> collector. Template lists come from the repository, from the server (which
 * replaces every stored template), or both in turn. Entry lists filter the template's features by
 * visible app bundles and chat-ban state, then fill in localized names and sort them.
 */
package com.selnotro.atwork.modules.discussion.manager

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.velbevan.db.service.repository.DiscussionTemplateRepository
import com.velbevan.ktx.coroutine.coroutineScope
import com.selnotro.atwork.api.sdk.discussion.DiscussionFactory
import com.selnotro.atwork.api.sdk.discussion.addDiscussionMemberTagSync
import com.selnotro.atwork.api.sdk.discussion.addDiscussionTemplateFeatureSync
import com.selnotro.atwork.api.sdk.discussion.modifyDiscussionMemberTagSync
import com.selnotro.atwork.api.sdk.discussion.modifyDiscussionTemplateFeatureSync
import com.selnotro.atwork.api.sdk.discussion.modifyDiscussionTemplateSync
import com.selnotro.atwork.api.sdk.discussion.queryDiscussionFeaturesSync
import com.selnotro.atwork.api.sdk.discussion.removeDiscussionMemberTagSync
import com.selnotro.atwork.api.sdk.discussion.removeDiscussionTagMemberMapsSync
import com.selnotro.atwork.api.sdk.discussion.removeDiscussionTemplateFeatureSync
import com.selnotro.atwork.api.sdk.discussion.setDiscussionMemberTagsSync
import com.selnotro.atwork.api.sdk.discussion.setDiscussionTagMemberMapsSync
import com.selnotro.atwork.api.sdk.discussion.setDiscussionTemplateFeaturesSync
import com.selnotro.atwork.api.sdk.discussion.queryDiscussionTemplatesSync
import com.selnotro.atwork.api.sdk.discussion.requestJson.ModifyDiscussionTemplateRequest
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionFeatureResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionFeaturesResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionTagsResponse
import com.selnotro.atwork.api.sdk.discussion.responseJson.DiscussionTemplatesResponse
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionMemberTag
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.StringUtils
import com.selnotro.atwork.modules.app.manager.AppManager
import com.selnotro.atwork.modules.app.route.UrlRouteHelper
import com.selnotro.atwork.modules.app.service.queryAppBundle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own. Every cached value is read from or written to
 * DiscussionTemplateRepository or AppManager.
 */
object DiscussionTemplateManger : IDiscussionTemplateManager {

    /**
     * Fire-and-forget refresh. The emitted list has no consumer beyond launchIn, so the only
     * lasting effect is the local store being replaced. Failures are only printed, and the job is
     * tied to the context's coroutine scope.
     */
    fun syncDiscussionTemplates(context: Context) {
        flow {
            queryDiscussionTemplatesFromRemote(context, this)
        }.flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .launchIn(context.coroutineScope)
    }

    /**
     * Reads only the local repository, never the server, and emits exactly one value. No flowOn is
     * applied, so the query runs in whatever context the collector uses.
     */
    fun haveAnyDiscussionTemplates(context: Context): Flow<Boolean> = flow {
        val discussionTemplates = DiscussionTemplateRepository.queryAll()

        if (discussionTemplates.isNotEmpty()) {
            emit(true)
        } else {
            emit(false)
        }
    }


    /**
     * Can emit up to twice: first the stored list when isAllowEmpty is true, then the fresh server
     * list when isAllowUseCache is true. With both true the collector sees the cached list and
     * then the remote one. If the remote request then fails, the first emission has already been
     * delivered. With both false the flow completes without emitting.
     */
    override fun queryDiscussionTemplates(context: Context, isAllowEmpty: Boolean, isAllowUseCache: Boolean): Flow<List<DiscussionTemplate>> = flow {

        if (isAllowEmpty) {
            val templates = DiscussionTemplateRepository.queryAll()

            emit(templates)
        }

        if (isAllowUseCache) {
            queryDiscussionTemplatesFromRemote(context, this)
        }


    }




    /**
     * Nothing is written locally. The emitted list may be null when the response carries no
     * result. The cast is unchecked, so a resultResponse of another type fails the flow with
     * ClassCastException.
     */
    fun queryDiscussionFeaturesRemote(context: Context, templateId: String) = flow {

        val result = queryDiscussionFeaturesSync(context, templateId)

        if (!result.isRequestSuccess) {
            throw NetworkHttpResultErrorHandler.toException(result)
        }

        val discussionFeaturesResponse = result.resultResponse as DiscussionFeaturesResponse

        emit(discussionFeaturesResponse.result?.discussionFeatures)
    }

    /**
     * 新增模板 functional featureItem
     *
     */
    fun addDiscussionTemplateFeature(context: Context, discussionId: String, feature: DiscussionFeature): Flow<Unit> = flow {

        // Cold flow. The request runs only when DiscussionProcessorHttpBlock collects it, never
        // when addDiscussionTemplateFeature is merely called.
        val requestFlow = flow {

            val result = addDiscussionTemplateFeatureSync(context, discussionId, feature)
            // Throwing here ends the flow before any repository write. The local store therefore
            // changes only after the server accepts the change, and the same holds for every
            // request below.
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            // When the SDK did not give a typed response, the raw result is assembled into one
            // instead, so the repository still gets the new feature.
            var featureResponse = result.resultResponse as? DiscussionFeatureResponse
            if (featureResponse == null) {
                featureResponse = DiscussionFactory.assembleAddDiscussionFeatureResult(result.result)
            }

            // The mapping is stored under the template id the server returned. That id and the
            // feature may both be null if the response lacked a result.
            DiscussionTemplateRepository.insert2DiscussionFeatureMap(discussionId, featureResponse?.result?.templateId, featureResponse?.result)

            emit(featureResponse?.result?.templateId)
        }

        DiscussionProcessorHttpBlock(context, discussionId, requestFlow) {

        }.processor(this)

    }

    /**
     * 设置成员标签 模板
     *
     */
    internal suspend fun setDiscussionMemberTagFlow(
        context: Context,
        flowCollector: FlowCollector<Unit>,
        discussion: Discussion,
        tags: MutableList<DiscussionMemberTag>
    ) {
        // Writes to the caller's collector instead of returning a flow, so it runs inside the
        // caller's flow builder and context. If the response is not a DiscussionTagsResponse,
        // nothing local changes but Unit is still emitted.
        val result = setDiscussionMemberTagsSync(context, discussion.id, tags)
        if (!result.isRequestSuccess) {
            throw NetworkHttpResultErrorHandler.toException(result)
        }

        val discussionTagsResponse = result.resultResponse as? DiscussionTagsResponse
        if (discussionTagsResponse != null) {
            val addTags = discussionTagsResponse.result?.discussionTags

            // The in-memory Discussion is updated before the repository. Callers holding this
            // object see the server's tag list, which may be null, without re-querying.
            discussion.discussionTemplate.tags = addTags

            DiscussionTemplateRepository.batchInsertDiscussionMemberTagMap(discussion.id, discussion.discussionTemplate.id, addTags)
        }

        flowCollector.emit(Unit)
    }

    /**
     * 修改 functional freatureItems
     */
    internal suspend fun setDiscussionTemplateFeaturesFlow(
        context: Context,
        flowCollector: FlowCollector<Unit>,
        discussion: Discussion,
        ids: MutableList<String>
    ) {
        // Same shape as setDiscussionMemberTagFlow: Unit is emitted whether or not the response
        // was typed. The discussion object and the repository are touched only in the typed case.
        val result = setDiscussionTemplateFeaturesSync(context, discussion.id, ids)
        if (!result.isRequestSuccess) {
            throw NetworkHttpResultErrorHandler.toException(result)
        }

        val discussionFeaturesResponse = result.resultResponse as? DiscussionFeaturesResponse
        if (discussionFeaturesResponse != null) {
            val addFeatures = discussionFeaturesResponse.result?.discussionFeatures
            // Called with both the raw result and the parsed list before that list is assigned to
            // the template and persisted.
            DiscussionFactory.assembleSetDiscussionFeaturesResult(result.result, addFeatures)
            discussion.discussionTemplate.features = addFeatures
            DiscussionTemplateRepository.batchInsertDiscussionFeatureMap(discussion.id, discussion.discussionTemplate.id, addFeatures)
        }

        flowCollector.emit(Unit)
    }


    /**
     * 修改模板 AppFeatureItem, 替换appFeatureItem, 将新的appBundle 替换掉旧的指定id的旧的featureItem
     */
    fun modifyDiscussionTemplateAppFeature(context: Context, discussionId: String, modifyFeature: DiscussionFeature, originalId: String): Flow<Unit> = flow {
        val requestFlow = flow {
            // The new feature's JSON is sent under originalId, so the server entry with the old id
            // is the one replaced.
            val featureJson: String = getRawFeatureData(modifyFeature).toString()

            val result = modifyDiscussionTemplateFeatureSync(context, discussionId, originalId, featureJson)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            var featureResponse = result.resultResponse as? DiscussionFeatureResponse
            if (featureResponse == null) {
                featureResponse = DiscussionFactory.assembleAddDiscussionFeatureResult(result.result)
            }

            // The local swap uses the caller's modifyFeature and originalId, not the server
            // response. The response only supplies the emitted template id.
            DiscussionTemplateRepository.modifyAppFeature(discussionId, modifyFeature, originalId)

            emit(featureResponse?.result?.templateId)

        }

        DiscussionProcessorHttpBlock(context, discussionId, requestFlow) {

        }.processor(this)

    }

    /**
     * 修改模板 featureItem
     */
    fun modifyDiscussionTemplateFeature(context: Context, discussionId: String, feature: DiscussionFeature): Flow<Unit> = flow {

        val requestFlow = flow {

            // Unlike the app-feature variant, the feature's own id is both the target and the id
            // inside the payload, and the discussion id is emitted.
            val featureJson: String = getRawFeatureData(feature).toString()

            val result = modifyDiscussionTemplateFeatureSync(context, discussionId, feature.id, featureJson)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.modifyFeature(discussionId, feature)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId, requestFlow) {

        }.processor(this)
    }


    /**
     * 返回rawObj, 取出featureItem的定义信息部分, 里面缺失定义的一些字段信息, 需要手动在rawObj里面 补齐
     */
    private fun getRawFeatureData(feature: DiscussionFeature): JSONObject {
        // Starting from rawFeatureData keeps any server fields the model does not map, so they are
        // sent back unchanged. Only the fields written below are overwritten. Without raw data,
        // the whole feature is serialized as the base.
        val rawObj = feature.rawFeatureData ?: JsonUtil.toJson(feature)
        val rawObjWrap = JSONObject(rawObj)
        var definitions = if (rawObjWrap.optJSONObject("definitions") != null) rawObjWrap.optJSONObject("definitions") else JSONObject()

        // With org.json, put with a null value removes the key. A definitions field that is null
        // on the model is therefore dropped from the payload rather than sent as JSON null.
        definitions!!.put("url", feature.definitions?.url)
            .put("app_id", feature.definitions?.appId)
            .put("domain_id", feature.definitions?.domainId)
            .put("entry_id", feature.definitions?.entryId)
            .put("org_code", feature.definitions?.orgCode)
            .put("org_name", feature.definitions?.orgName)

        val params = feature.definitions?.params
        if (params == null) {
            // Null params removes the key, whereas an empty list produces an empty array.
            definitions.put("params", null)
        }else {
            val jsonArray = JSONArray()
            for (param in params) {
                // Each param is wrapped as a JSON object. A param that is not a Map fails the cast
                // and aborts the whole request flow.
                jsonArray.put(JSONObject(param as Map<*, *>))
            }
            definitions.put("params", jsonArray)
        }

        // Top-level model fields always override the same keys from the raw data. The rebuilt
        // definitions object replaces the original one.
        rawObjWrap
            .put("id", feature.id)
            .put("name", feature.name)
            .put("icon", feature.icon)
            .put("sort", feature.sort)
            .put("feature", feature.feature)
            .put("disabled", feature.disabled)
            .put("layouts", JSONArray(feature.layouts))
            .put("definitions", definitions)

        return rawObjWrap
    }

    /**
     * 删除模板 featureItem
     */
    fun removeDiscussionTemplateFeature(context: Context, discussionId: String, feature: DiscussionFeature): Flow<Unit> = flow {

        val requestFlow = flow {
            val result = removeDiscussionTemplateFeatureSync(context, discussionId, feature.id, "")
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.removeFeature(discussionId, feature)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId, requestFlow) {

        }.processor(this)

    }


    /**
     * 设置模板 featureItems
     */
    fun setDiscussionTemplateFeatures(context: Context, discussionId: String, features: MutableList<DiscussionFeature>): Flow<Unit> = flow {
        val requestFlow = flow {
            // Only the ids go to the server, in list order. The repository receives the full
            // feature objects.
            val result = setDiscussionTemplateFeaturesSync(context, discussionId, features.map { it.id })

            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.setFeatureMap(discussionId, features)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId, requestFlow) {

        }.processor(this)
    }


    /**
     * 新增标签 tagItem
     */
    fun addDiscussionMemberTag(context: Context, discussionId: String, tag: DiscussionMemberTag): Flow<Unit> = flow {
        val requestFlow = flow {
            val result = addDiscussionMemberTagSync(context, discussionId, tag)

            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            // The tag the caller passed is stored as given. Nothing from the server response is
            // read back.
            DiscussionTemplateRepository.addTagMap(discussionId, tag)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId,requestFlow) {

        }.processor(this)
    }

    /**
     * 修改标签 tagItem
     */
    fun modifyDiscussionMemberTag(context: Context, discussionId: String, tag: DiscussionMemberTag): Flow<Unit> = flow {
        val requestFlow = flow {
            val result = modifyDiscussionMemberTagSync(context, discussionId, tag)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.modifyTagMap(discussionId, tag)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context,discussionId,requestFlow ) {

        }.processor(this)
    }

    /**
     * 删除标签 tagItem
     */
    fun removeDiscussionMemberTag(context: Context, discussionId: String, tagId: String): Flow<Unit> = flow {
        val requestFlow = flow {
            val result = removeDiscussionMemberTagSync(context, discussionId, tagId, "")
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.removeTagMap(discussionId, tagId)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId,requestFlow) {

        }.processor(this)
    }

    /**
     * 批量设置 成员 标签关联
     */
    fun setDiscussionTagMemberMaps(context: Context, discussionId: String, mapTagId: String, mapMembers: List<ShowListItem>): Flow<Unit> = flow {

        // A HashMap, so duplicate member ids collapse into one entry, and an empty member list
        // sends an empty map. Each id maps to "1" here and to "2" in
        // removeDiscussionTagMemberMaps. That value is the only difference in what the two methods
        // pass to batchMembersMap.
        val memberMaps = hashMapOf<String, String>().apply {
            mapMembers.forEach {
                put(it.id, "1")
            }
        }

        val requestFlow = flow {
            val result = setDiscussionTagMemberMapsSync(context, discussionId, mapTagId, memberMaps)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            // The same map that was sent to the server is applied locally, so both sides get
            // identical member ids and values.
            DiscussionTemplateRepository.batchMembersMap(memberMaps, discussionId, mapTagId)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context, discussionId,requestFlow) {

        }.processor(this)
    }

    /**
     * 批量删除 成员 标签关联
     */
    fun removeDiscussionTagMemberMaps(context: Context, discussionId: String, mapTagId: String, mapMembers: List<ShowListItem>): Flow<Unit> = flow {

        // Mirror of setDiscussionTagMemberMaps with "2" as the value. Duplicate ids likewise
        // collapse.
        val memberMaps = hashMapOf<String, String>().apply {
            mapMembers.forEach {
                put(it.id, "2")
            }
        }

        val requestFlow = flow {
            val result = removeDiscussionTagMemberMapsSync(context, discussionId, mapTagId, memberMaps)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            DiscussionTemplateRepository.batchMembersMap(memberMaps, discussionId, mapTagId)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context,discussionId ,requestFlow) {

        }.processor(this)
    }

    /**
     * 修改模板
     */
    fun modifyDiscussionTemplate(context: Context, discussionId: String, modifyDiscussionTemplateRequest: ModifyDiscussionTemplateRequest ): Flow<Unit> = flow {
        val requestFlow = flow {
            val result = modifyDiscussionTemplateSync(context, discussionId, modifyDiscussionTemplateRequest)
            if (!result.isRequestSuccess) {
                throw NetworkHttpResultErrorHandler.toException(result)
            }

            // The request object is applied locally as sent, without reading the server's
            // response.
            DiscussionTemplateRepository.modifyTemplate(discussionId, modifyDiscussionTemplateRequest)

            emit(discussionId)
        }

        DiscussionProcessorHttpBlock(context,discussionId, requestFlow) {

        }.processor(this)
    }

    /**
     * App features are looked up and opened asynchronously. Any other feature opens its
     * definitions URL in a web view, and a null or empty URL does nothing.
     */
    fun routeUrl(context: FragmentActivity, discussionFeature: DiscussionFeature) {
        if (discussionFeature.isAppFeature) {
            routeAppFeature(discussionFeature, context)

            return
        }


        if (StringUtils.isEmpty(discussionFeature.definitions?.url)) {
            return
        }

        val action = WebViewControlAction.newAction().setUrl(discussionFeature.definitions?.url)
        UrlRouteHelper.routeUrl(context, action!!)
    }

    /**
     * 获取群聊配置的入口列表
     */
    fun queryLegalDiscussionEntries(
        context: Context,
        discussion: Discussion,
        entryType: Int,
        getEntries: ((entries: MutableList<DiscussionFeature>?) -> Unit)
    ) {
        // A null or empty feature list gives the callback null, not an empty list. The callback
        // always runs synchronously on the caller's thread.
        var features: List<DiscussionFeature>? = discussion.discussionTemplate?.features
        if (ListUtil.isEmpty(features)) {
            getEntries(null)
            return
        }

        // Only bundles that are not hidden count, so an entry whose app is hidden fails
        // isLegalEntry's id check.
        val appBundleIds = AppManager.getInstance().appBundleList.filter { !it.mHidden }.map { it.id }

        features = features?.filter { discussionFeature -> discussionFeature.isLegalEntry(appBundleIds, entryType) }
            ?.filter { checkLegal(context, discussion, it)}


        // filter copies references, not features. The name fill-in therefore also renames the same
        // objects held in discussion.discussionTemplate.features. Sorting relies on
        // DiscussionFeature's natural order.
        val entries = features?.apply {
            assembleDiscussionFeaturesName(context, this)
        }?.sorted()?.toMutableList()

        getEntries(entries)
    }

    // Chat-detail-only entries are hidden while the current user is banned from chatting
    private fun checkLegal(context: Context, discussion: Discussion, feature: DiscussionFeature): Boolean =
        !discussion.isYouChatBanned(context) || !feature.isOnlyChatDetailEntryFeatures

    /**
     * A feature is matched to a bundle by equal id, and features with no matching bundle keep
     * their current name. Each entry scans the full bundle list.
     */
    fun assembleDiscussionFeaturesName(context: Context, entries: List<DiscussionFeature>) {
        entries.forEach { item ->
            val appBundle = AppManager.getInstance().appBundleList.find { it.id == item.id }

            appBundle?.let {
                item.name = it.getTitleI18n(context)
            }
        }
    }

    private fun routeAppFeature(feature: DiscussionFeature, activity: FragmentActivity) {
        // Missing definition fields become empty strings, so queryAppBundle always gets three
        // non-null ids.
        val app_id = feature.definitions?.appId ?: ""
        val entry_id = feature.definitions?.entryId ?: ""
        val org_code = feature.definitions?.orgCode ?: ""

        AppManager.getInstance().queryAppBundle(activity, app_id, entry_id, org_code)
            .flowOn(Dispatchers.IO)
            .onEach { appBundle -> appBundle?.let {
                // A null bundle means no match was found, and nothing is opened or reported.
                activity.routeAppInside(it)
                }
            }
            .catch {
                it.printStackTrace()
            }.launchIn(activity.coroutineScope)
    }

    /**
     * The local store is replaced before emitting, so a collector that reads the repository on
     * emission already sees the new list. The unchecked cast fails the flow if the response type
     * differs.
     */
    private suspend fun queryDiscussionTemplatesFromRemote(context: Context, flowCollector: FlowCollector<List<DiscussionTemplate>>) {
        val result = queryDiscussionTemplatesSync(context)
        if (!result.isRequestSuccess) {
            throw NetworkHttpResultErrorHandler.toException(result)
        }

        val discussionTemplatesResponse = result.resultResponse as DiscussionTemplatesResponse

        batchUpdateTemplatesRemote(discussionTemplatesResponse.discussionTemplates)

        flowCollector.emit(discussionTemplatesResponse.discussionTemplates)
    }

    // Replaces all locally stored templates with the remote ones
    private fun batchUpdateTemplatesRemote(templates: List<DiscussionTemplate>) {
        // Clearing first means a template absent from the remote list does not survive locally.
        DiscussionTemplateRepository.removeAll()
        DiscussionTemplateRepository.batchUpdateTemplatesRemote(templates)
    }

}
