/*
 * Registers one app-store widget config with WidgetManager and turns that widget's release data
 * into WebViewControlAction values. The flow overload asks WidgetManager for the release data
 * through its with-loading check call. It maps each emission to an entry URL tagged with org, user
 * and isIsv parameters, paired with the local release data path. The callback overloads collect
 * that flow in the context's coroutine scope.
 */
package com.selnotro.atwork.modules.app.manager

import android.content.Context
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.UrlHandleHelper
import com.selnotro.atwork.modules.widget.getEntryValueUsing
import com.selnotro.atwork.modules.widget.getWidgetReleaseDataPathUsing
import com.selnotro.atwork.modules.widget.manager.WidgetManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

object W6sAppStoreWidgetManager {

    /**
     * One config instance serves both registration and every release lookup, so they work on the
     * same widget item.
     */
    private val widget = W6sAppStoreWidgetConfig()

    fun initWidgetEntryConfig() {
        WidgetManager.registerWidget(widget)
    }

    /**
     * Defaults are evaluated per call, so orgCode is whatever org is current at that moment. The
     * block runs once for each emitted action, within the context's coroutine scope.
     */
    fun getWidgetReleaseOrCheck(context: Context, orgCode: String = PersonalShareInfo.getInstance().getCurrentOrg(context), isIsv: Boolean = false, block: (WebViewControlAction) -> Unit) {
        getWidgetReleaseOrCheck(context, orgCode, isIsv).onEach {
            block.invoke(it)
        }.launchIn(context.getCoroutineScope())
    }

    fun getWidgetReleaseOrCheck(context: Context, orgCode: String = PersonalShareInfo.getInstance().getCurrentOrg(context), isIsv: Boolean = false): Flow<WebViewControlAction> {
        return widget.widget.let { widgetItem ->
            WidgetManager.getWidgetReleaseDataOrCheckWithLoading(context, widgetItem).map {
                // Each addParam result feeds the next, so the entry URL gains orgid, then the
                // logged-in user's userid, then isIsv.
                val entryUrl = it.getEntryValueUsing(widgetItem)
                    .let { url ->
                        UrlHandleHelper.addParam(url, "orgid", orgCode)
                    }.let { url ->
                        UrlHandleHelper.addParam(url, "userid", LoginUserInfo.getInstance().getLoginUserId(context))

                    }.let { url ->
                        UrlHandleHelper.addParam(url, "isIsv", isIsv)
                    }


                val localReleaseDataPath = it?.getWidgetReleaseDataPathUsing(widgetItem)
                WebViewControlAction.newAction().setUrl(entryUrl).setLocalReleaseDataPath(localReleaseDataPath)
            }
        }
    }


    /**
     * Shorthand for the current org with isIsv false.
     */
    fun getWidgetReleaseOrCheck(context: Context, block: (WebViewControlAction) -> Unit) {
        getWidgetReleaseOrCheck(context = context, isIsv = false, block = block)
    }
}
