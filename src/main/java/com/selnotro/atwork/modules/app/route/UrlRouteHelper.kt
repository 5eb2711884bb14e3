/*
 * Opens a web view control action in WebViewActivity. The activity's own getIntent builds the
 * intent from the whole action, and routeUrl only starts it from the given context.
 */
package com.selnotro.atwork.modules.app.route

import android.content.Context
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.modules.web.activity.WebViewActivity

object UrlRouteHelper {

    /**
     * Opens the action's URL in the app's web view screen.
     */
    fun routeUrl(context: Context, action: WebViewControlAction) {
        context.startActivity(WebViewActivity.getIntent(context, action))
    }
}
