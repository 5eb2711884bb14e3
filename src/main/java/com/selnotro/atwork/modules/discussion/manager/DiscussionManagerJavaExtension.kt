package com.selnotro.atwork.modules.discussion.manager

import android.content.Context

import com.bluewhale.windtalk.R
import com.velbevan.db.service.repository.DiscussionTodoRepository
import com.velbevan.db.service.repository.pin.PinRepository
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.modules.app.manager.AppManager
import com.w6s.ctxApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun combineDiscussionFeatureList(context: Context, discussion: Discussion, layout: Int, resultHandler: (List<DiscussionFeature>) -> Unit) {
    getCoroutineScope(context).launch(Dispatchers.IO) {

        val pinList = PinRepository.getInstance().queryAllPinListByChatId(discussion.mDiscussionId)


        val pinFeatures = arrayListOf<DiscussionFeature>()
        // One pin feature is added no matter how many pins exist, and none if the query returns no
        // pins.
        if (!ListUtil.isEmpty(pinList)) {
            DiscussionFeature(
                "PIN_FEATURE_ID",
                context.getString(R.string.pin),
                icon = "Pin"
            ).let { pinFeatures.add(it) }
        }


        val todoFeatures = arrayListOf<DiscussionFeature>()
        DiscussionTodoRepository.queryLocalDisplayTodos(discussion.mDiscussionId).also { todos ->
            todos.forEach { todo ->
                if (todo.disabled) {
                    return@forEach
                }
                DiscussionTodoManager.createDiscussionFeatureByTodo(todo).let {
                    // Inserting at index 0 reverses the query order, but the list is sorted again
                    // when the result is assembled.
                    todoFeatures.add(0, it)
                }
            }
        }

        val templatedFeatures = arrayListOf<DiscussionFeature>()
        // Only ids of bundles whose mHidden is false are passed to isLegalEntry, so features tied
        // to hidden bundles are dropped.
        val validAppBundleIdList = AppManager.getInstance().appBundleList.run {
            filter { !it.mHidden }.map(AppBundles::id)
        }
        // If there is no template or its features are null, the template part of the result stays
        // empty.
        discussion.discussionTemplate?.run {
            features?.filter { it.isLegalEntry(validAppBundleIdList, layout) }?.also {
                DiscussionTemplateManger.assembleDiscussionFeaturesName(ctxApp, it)
                templatedFeatures.addAll(it.sorted())
            }
        }


        val resultList = arrayListOf<DiscussionFeature>()
        resultList.addAll(pinFeatures)
        resultList.addAll(todoFeatures.sorted())
        resultList.addAll(templatedFeatures)

        // The callback always runs on the main dispatcher, even when every part of the list is
        // empty.
        getCoroutineScope(context).launch(Dispatchers.Main) {
            resultHandler(resultList)
        }
    }
}
