/*
 * Shows a WebViewControlAction's page in a Cordova activity. getIntent stores the action as an
 * extra, and onCreate reads it back and loads its URL. The URL is turned into a file URL when the
 * action has a local release path. In init, which Cordova runs to build appView, the engine's
 * native view gets a logging client. For the system engine, that view is also wrapped as webView.
 */
package com.selnotro.atwork.modules.web.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.zalralix.IWebView
import com.zalralix.system.SystemWebView
import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.SystemWebViewEngine
import org.apache.cordova.engine.log.LogSystemWebViewClient
import org.apache.cordova.x5engine.X5WebViewEngine
import org.apache.cordova.x5engine.log.LogX5WebViewClient

/**
 * The app's web view screen: loads the action's URL through Cordova, with the logging client of
 * the chosen engine (Cordova's "webview" preference; the system engine by default) installed.
 */
class WebViewActivity : CordovaActivity() {

    /** The system engine's view as the app's web view; null under the X5 engine. */
    var webView: IWebView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must be started with an intent from getIntent. Without that extra, the cast
        // to the non-null type fails.
        val action = intent.getSerializableExtra(DATA_WEB_VIEW_CONTROL_ACTION) as WebViewControlAction
        val releasePath = action.localReleaseDataPath
        // A widget's page (local://<widget>/<path>) lies in its downloaded release folder.
        loadUrl(if (releasePath == null) action.url else action.url.replaceFirst(Regex("^local://[^/]*/"), "file://${releasePath.trimEnd('/')}/"))
    }

    override fun init() {
        // super.init creates appView and its engine. Setting the client after it replaces whatever
        // client the engine put in place.
        super.init()
        // Under any other engine, no client is replaced and webView stays null.
        when (val engine = appView.engine) {
            is SystemWebViewEngine -> {
                val view = engine.view as WebView
                view.webViewClient = LogSystemWebViewClient(engine)
                webView = SystemWebView(view)
            }
            is X5WebViewEngine -> (engine.view as com.tencent.smtt.sdk.WebView).webViewClient = LogX5WebViewClient(engine)
        }
    }

    companion object {
        private const val DATA_WEB_VIEW_CONTROL_ACTION = "DATA_WEB_VIEW_CONTROL_ACTION"

        fun getIntent(context: Context, action: WebViewControlAction): Intent {
            return Intent(context, WebViewActivity::class.java).putExtra(DATA_WEB_VIEW_CONTROL_ACTION, action)
        }
    }
}
