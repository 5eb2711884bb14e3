/*
 * Wraps the Cordova X5 web view client so that each engine callback and token-store call it
 * overrides writes one line through Logger, then hands off to X5WebViewClient with the same
 * arguments. Each override is paired with a protected helper that builds the message, so the
 * override is always helper first, then super, and it returns whatever super returns. No state is
 * kept beyond the constant tag, so the order of lines follows the order in which the engine and
 * the superclass make the calls. Because the class is open and the helpers are protected,
 * subclasses can keep this message format in their own overrides.
 */
package org.apache.cordova.x5engine.log

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.SafeBrowsingResponse

import com.selnotro.atwork.infrastructure.utils.Logger
import com.tencent.smtt.export.external.interfaces.ClientCertRequest
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.apache.cordova.AuthenticationToken
import org.apache.cordova.x5engine.X5WebViewClient
import org.apache.cordova.x5engine.X5WebViewEngine

/**
 *  要看什么必须看TAG
 */
open class LogX5WebViewClient(engine: X5WebViewEngine) : X5WebViewClient(engine) {

    /**
     * Passed as the Logger tag. Every message text also starts with "[webview]", so each line
     * carries the marker twice and can be found by filtering on either one.
     */
    protected val TAG = "[webview]"

    /**
     * 拦截
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The helper runs before the super call, so the entry is written even if the superclass
        // throws. The Boolean that decides whether loading is overridden comes only from super.
        logShouldOverrideUrlLoading(view, url)
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * String-URL form. The view is never printed; the text always says x5webview, and a null url
     * shows up as the word null.
     */
    protected fun logShouldOverrideUrlLoading(view: WebView?, url: String?) {
        Logger.i(TAG,"[webview] watch callback shouldOverrideUrlLoading view: x5webview url: $url")
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        logShouldOverrideUrlLoading(view, request)
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Safe calls keep a null request from throwing: it logs "requestUrl: null  method: null
     * header: null". The headers print through the map's toString, for example {Accept=text/html}.
     */
    protected fun logShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) {
        Logger.i(TAG,
            "[webview] watch callback shouldOverrideUrlLoading view: x5webview requestUrl: ${request?.url}  method: ${request?.method} header: ${request?.requestHeaders}")
    }

    /**
     * 页面资源
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        logOnLoadResource(view, url)
        super.onLoadResource(view, url)
    }

    /**
     * Called for every resource load the engine reports, so this helper can write far more lines
     * than the page-lifecycle helpers.
     */
    protected fun logOnLoadResource(view: WebView?, url: String?) {
        Logger.i(TAG,"[webview] watch callback onLoadResource view: x5webview url: $url")
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        logOnPageCommitVisible(view, url)
        super.onPageCommitVisible(view, url)
    }

    protected fun logOnPageCommitVisible(view: WebView?, url: String?) {
        Logger.i(TAG,"[webview] watch callback onPageCommitVisible view: x5webview url: $url")
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        logOnReceivedHttpAuthRequest(view, handler, host, realm)
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * The handler is only printed through its toString. This helper never proceeds or cancels it,
     * so the answer to the auth challenge is left to super.
     */
    protected fun logOnReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        Logger.i(TAG,"[webview] watch callback onReceivedHttpAuthRequest view: x5webview handler: $handler   host: $host   realm: $realm")
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        logOnReceivedClientCertRequest(view, request)
        super.onReceivedClientCertRequest(view, request)
    }

    protected fun logOnReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        Logger.i(TAG,"[webview] watch callback onReceivedClientCertRequest view: x5webview request: $request")
    }

    /**
     *  页面生命周期
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        logOnPageStarted(view, url, favicon)
        super.onPageStarted(view, url, favicon)
    }

    /**
     * The favicon Bitmap prints through its toString, not its pixels. A page with no icon logs
     * favicon: null.
     */
    protected fun logOnPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(TAG,"[webview] watch callback onPageStarted view: x5webview url: $url   favicon: $favicon")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        logOnPageFinished(view, url)
        super.onPageFinished(view, url)
    }

    protected fun logOnPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG,"[webview] watch callback onPageFinished view: x5webview url: $url")
    }

    /**
     * Legacy error form. errorCode is an Int printed in decimal, so a value of -6 appears as
     * errorCode: -6.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        logOnReceivedError(view, errorCode, description, failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Only this helper, the request-based onReceivedError helper and onReceivedHttpError log
     * through Logger.e. All the others use Logger.i, so these lines stand out at error level.
     */
    protected fun logOnReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.e(TAG,"[webview] watch callback onReceivedError view: x5webview errorCode: $errorCode  description: $description   failingUrl: $failingUrl ")
    }

    /**
     * Form of the SSL helper that also takes the view. It prints the same handler and error
     * objects as the two-argument form further down, which is the one the override calls.
     */
    protected fun logOnReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG,"[webview] watch callback onReceivedSslError view: x5webview handler: $handler error: $error ")
    }

    /**
     * 鉴权
     */
    override fun setAuthenticationToken(token: AuthenticationToken?, host: String?, realm: String?) {
        // Token-store calls on the Cordova client are not engine callbacks, but they are logged
        // with the same "watch callback" wording. The token appears through its toString.
        logSetAuthenticationToken(token, host, realm)
        super.setAuthenticationToken(token, host, realm)
    }

    protected fun logSetAuthenticationToken(token: AuthenticationToken?, host: String?, realm: String?) {
        Logger.i(TAG,"[webview] watch callback setAuthenticationToken authenticationToken: $token host: $host realm: $realm ")
    }

    override fun removeAuthenticationToken(host: String?, realm: String?): AuthenticationToken? {
        logRemoveAuthenticationToken(host, realm)
        // The removed token from super is returned untouched. Logging happens before removal, so
        // the line is written whether or not a token was stored for that host and realm.
        return super.removeAuthenticationToken(host, realm)
    }

    protected fun logRemoveAuthenticationToken(host: String?, realm: String?) {
        Logger.i(TAG,"[webview] watch callback removeAuthenticationToken host: $host realm: $realm ")
    }

    override fun getAuthenticationToken(host: String?, realm: String?): AuthenticationToken? {
        logGetAuthenticationToken(host, realm)
        // Logged on every lookup, hit or miss, because the helper runs before super is asked.
        return super.getAuthenticationToken(host, realm)
    }

    protected fun logGetAuthenticationToken(host: String?, realm: String?) {
        Logger.i(TAG,"[webview] watch callback getAuthenticationToken host: $host realm: $realm ")
    }

    override fun clearAuthenticationTokens() {
        logClearAuthenticationTokens()
        super.clearAuthenticationTokens()
    }

    protected fun logClearAuthenticationTokens() {
        Logger.i(TAG,"[webview] watch callback clearAuthenticationTokens")
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        logShouldInterceptRequest(view, url)
        return super.shouldInterceptRequest(view, url)
    }

    protected fun logShouldInterceptRequest(view: WebView?, url: String?) {
        Logger.i(TAG,"[webview] watch callback shouldInterceptRequest view: x5webview url: $url ")
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        logShouldInterceptRequest(view, request)
        return super.shouldInterceptRequest(view, request)
    }

    protected fun logShouldInterceptRequest(view: WebView?, request: WebResourceRequest?) {
        // Unlike the request-based shouldOverrideUrlLoading helper, this one leaves out the
        // request headers and prints only the url and method.
        Logger.i(TAG,"[webview] watch callback shouldInterceptRequest view: x5webview request url : ${request?.url}  method: ${request?.method}")
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        logOnTooManyRedirects(view, cancelMsg, continueMsg)
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    /**
     * Both Message objects print through toString. Neither is sent here, so the choice to cancel
     * or continue the redirect rests with super.
     */
    protected fun logOnTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        Logger.i(TAG,"[webview] watch callback onTooManyRedirects view: x5webview cancelMsg: $cancelMsg continueMsg: $continueMsg")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        logOnReceivedError(view, request, error)
        super.onReceivedError(view, request, error)
    }

    protected fun logOnReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A null request or error turns each field into null. Here errorCode and description come
        // from WebResourceError, not from an HTTP status.
        Logger.e(TAG,"[webview] watch callback onReceivedError view: x5webview request url: ${request?.url} method: ${request?.method}  errorCode: ${error?.errorCode} description: ${error?.description} ")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        logOnReceivedHttpError(view, request, response)
        super.onReceivedHttpError(view, request, response)
    }

    protected fun logOnReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        // Labels statusCode as errorCode and reasonPhrase as description. For example, a 404 Not
        // Found response logs "errorCode: 404 description: Not Found".
        Logger.e(TAG,"[webview] watch callback onReceivedHttpError view: x5webview request url: ${request?.url} method: ${request?.method}  errorCode: ${response?.statusCode} description: ${response?.reasonPhrase} ")
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        logOnFormResubmission(view, dontResend, resend)
        super.onFormResubmission(view, dontResend, resend)
    }

    /**
     * As with redirects, neither Message is sent here, so whether the form is resent is decided by
     * super.
     */
    protected fun logOnFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        Logger.i(TAG,"[webview] watch callback onFormResubmission view: x5webview dontResend: $dontResend resend: $resend")
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        logDoUpdateVisitedHistory(view, url, isReload)
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    protected fun logDoUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // isReload prints as true or false. A first visit and a reload of the same url can be told
        // apart only by this flag.
        Logger.i(TAG,"[webview] watch callback doUpdateVisitedHistory view: x5webview url: $url isReload: $isReload")
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        logShouldOverrideKeyEvent(view, event)
        // The result from super decides whether the key event is consumed; logging does not change
        // it.
        return super.shouldOverrideKeyEvent(view, event)
    }

    protected fun logShouldOverrideKeyEvent(view: WebView?, event: KeyEvent?) {
        Logger.i(TAG,"[webview] watch callback shouldOverrideKeyEvent view: x5webview event: $event")
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        logOnUnhandledKeyEvent(view, event)
        super.onUnhandledKeyEvent(view, event)
    }

    protected fun logOnUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        Logger.i(TAG,"[webview] watch callback onUnhandledKeyEvent view: x5webview event: $event")
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        logOnScaleChanged(view, oldScale, newScale)
        super.onScaleChanged(view, oldScale, newScale)
    }

    /**
     * The Float values print with Kotlin's default toString, for example "oldScale: 1.5
     * newScale: 2.0".
     */
    protected fun logOnScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        Logger.i(TAG,"[webview] watch callback onScaleChanged view: x5webview oldScale: $oldScale   newScale: $newScale ")
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        logOnReceivedLoginRequest(view, realm, account, args)
        super.onReceivedLoginRequest(view, realm, account, args)
    }

    protected fun logOnReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        Logger.i(TAG,"[webview] watch callback onReceivedLoginRequest view: x5webview realm: $realm   account: $account   args: $args  ")
    }

    override fun onRenderProcessGone(view: WebView?, detail: WebViewClient.RenderProcessGoneDetail?): Boolean {
        logOnRenderProcessGone(view, detail)
        // The Boolean from super is returned unchanged, so whether the lost renderer counts as
        // handled depends only on the superclass.
        return super.onRenderProcessGone(view, detail)
    }

    protected fun logOnRenderProcessGone(view: WebView?, detail: WebViewClient.RenderProcessGoneDetail?) {
        Logger.i(TAG,"[webview] watch callback onRenderProcessGone view: x5webview detail: $detail")
    }

    /**
     * Takes the platform android.webkit.SafeBrowsingResponse rather than an X5 type. It prints the
     * request, threatType and callback exactly as given.
     */
    protected fun logOnSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
        Logger.i(TAG,"[webview] watch callback onSafeBrowsingHit view: x5webview request: $request  threatType: $threatType   callback: $callback ")
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?, bundle: Bundle?): WebResourceResponse? {
        // Calls the two-argument helper, which takes no view. That helper prints the whole request
        // and bundle objects instead of picking out the url and method.
        logShouldInterceptRequest(request, bundle)
        // The local only holds super's result so it can be returned; no substitute response is
        // ever built here.
        val response = super.shouldInterceptRequest(view, request, bundle)
        return response
    }

    protected fun logShouldInterceptRequest(request: WebResourceRequest?, bundle: Bundle?) {
        Logger.i(TAG,"[webview] watch callback shouldInterceptRequest view: x5webview request: $request  bundle: $bundle")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Calls the two-argument overload. The handler is only printed, so proceeding or
        // cancelling on the SSL error is left to super.
        logOnReceivedSslError(handler, error)
        super.onReceivedSslError(view, handler, error)
    }

    protected fun logOnReceivedSslError(handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG,"[webview] watch callback onReceivedSslError view: x5webview handler: $handler  error: $error")
    }

    override fun onDetectedBlankScreen(url: String?, status: Int) {
        logOnDetectedBlankScreen(url, status)
        super.onDetectedBlankScreen(url, status)
    }

    protected fun logOnDetectedBlankScreen(url: String?, status: Int) {
        // The url and the Int status are printed as given. A null url logs as url: null.
        Logger.i(TAG,"[webview] watch callback onDetectedBlankScreen view: x5webview url: $url  status: $status")
    }
}
