package org.apache.cordova.x5engine;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

/**
 * Stand-in for the Cordova X5 engine plugin, which no registry serves: a plain Cordova engine over
 * the TBS SDK's WebView (com.tencent.tbs:tbssdk). It loads pages and hands the page events to
 * Cordova through X5WebViewClient; it has no JS bridge and no cookie manager. Cordova creates it
 * where the "webview" preference names this class.
 */
public class X5WebViewEngine implements CordovaWebViewEngine {

    protected final X5WebView webView;

    protected CordovaWebView parentWebView;

    protected CordovaWebViewEngine.Client client;

    public X5WebViewEngine(Context context, CordovaPreferences preferences) {
        webView = new X5WebView(context);
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, CordovaWebViewEngine.Client client,
                     CordovaResourceApi resourceApi, PluginManager pluginManager, NativeToJsMessageQueue nativeToJsMessageQueue) {
        this.parentWebView = parentWebView;
        this.client = client;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new X5WebViewClient(this));
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        return null;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void clearCache() {
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void setPaused(boolean value) {
        if (value) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        webView.evaluateJavascript(js, callback == null ? null : callback::onReceiveValue);
    }

    /** The TBS WebView as the engine view that Cordova asks for. */
    protected class X5WebView extends WebView implements CordovaWebViewEngine.EngineView {

        public X5WebView(Context context) {
            super(context);
        }

        @Override
        public CordovaWebView getCordovaWebView() {
            return parentWebView;
        }
    }
}
