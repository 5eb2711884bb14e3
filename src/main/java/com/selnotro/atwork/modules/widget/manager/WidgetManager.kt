/*
 * Keeps widget configs in memory and fetches a widget's newest release from the server.
 * registerWidget fills the map that getWidgetEntryValue reads, so an entry is "" until its widget
 * registers. The release check asks the server on the IO dispatcher. It compares the path of the
 * release stored on the device with the path derived from the new release. Then it either emits at
 * once or waits for WidgetUpdateManager's download callback.
 */
package com.selnotro.atwork.modules.widget.manager

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.modules.widget.model.IWidgetConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

/** Keeps the widgets registered at start, by their id. */
object WidgetManager {

    private val widgets = HashMap<String, IWidgetConfig>()

    fun registerWidget(config: IWidgetConfig) {
        // A second config with the same widget id replaces the first.
        widgets[config.widget] = config
    }

    /** The entry page of the registered widget, or "" for a widget that was not registered. */
    fun getWidgetEntryValue(widget: String): String {
        return widgets[widget]?.mainEntry ?: ""
    }

    /**
     * The widget's newest release from the server, once its data is on the device: downloaded,
     * with a loading dialog, unless it already is. Null when the server can't say or the download
     * fails.
     */
    fun getWidgetReleaseDataOrCheckWithLoading(context: Context, widget: String): Flow<WidgetUpdateData?> = callbackFlow {
        // The HTTP call blocks, so it runs on the IO dispatcher and not on the collector's thread.
        val release = withContext(Dispatchers.IO) {
            val url = String.format(UrlConstantManager.getInstance().widgetReleaseUrl, widget, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
            HttpURLConnectionComponent.getInstance().getHttp(url).resultAs<WidgetUpdateData>()
        }
        // The data counts as present only when a release is stored for the widget at the path
        // derived from this release. A different stored release fails the comparison and triggers
        // a download.
        val atHand = release != null && WidgetUpdateManager.hasUpdatedWidgetRelease(context, widget) &&
            WidgetUpdateManager.getUpdateWidgetReleaseDataPath(context, widget) == WidgetUpdateManager.getWidgetReleaseDataPath(context, release)
        if (release == null || atHand) {
            trySend(release)
            close()
        } else {
            WidgetUpdateManager.updateWidgetRelease(context, release) { success ->
                trySend(release.takeIf { success })
                close()
            }
        }
        // Keeps the flow open until one of the branches calls close. The download branch may close
        // long after the builder body returns.
        awaitClose { }
    }
}
