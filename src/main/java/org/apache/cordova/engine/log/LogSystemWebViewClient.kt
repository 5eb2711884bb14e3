/*
 * Wraps Cordova's SystemWebViewClient so that each overridden WebView callback and
 * authentication-token call first writes one line to Logger and then calls the superclass with the
 * same arguments, returning the superclass's result unchanged. Each override is paired with a
 * small log helper that builds the message, and the order is always log first, then super, so the
 * line is written before the superclass acts. Error callbacks log through Logger.e and the rest
 * through Logger.i. The view argument is never printed; every view-carrying message contains the
 * fixed text "systemWebview" instead. Protected helpers can be reused by subclasses of this open
 * class, while private ones cannot.
 */
package org.apache.cordova.engine.log

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.selnotro.atwork.infrastructure.utils.Logger

import org.apache.cordova.AuthenticationToken
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * The engine is only handed to the superclass constructor; this class keeps no state of its own
 * apart from the tag.
 */
open class LogSystemWebViewClient(engine: SystemWebViewEngine) : SystemWebViewClient(engine) {

    /**
     * Passed both as the log tag and as the first text of every message, so each message repeats
     * it.
     */
    private val TAG = "[webview]"
    /**
     * Older String overload: the Boolean from super decides whether the WebView loads the URL, and
     * logging does not change it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        logShouldOverrideUrlLoading(view, url)
        return super.shouldOverrideUrlLoading(view, url)
    }

    protected fun logShouldOverrideUrlLoading(view: WebView?, url: String?) {
        // String concatenation turns a null url into the text "null" rather than failing.
        Logger.i(TAG, TAG + " watch callback shouldOverrideUrlLoading view: " + "systemWebview " + "url: " + url)
    }

    /**
     * Newer request overload: view and request arrive non-null here, but the helper accepts
     * nullable types so that it matches the other helpers.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        logShouldOverrideUrlLoading(view, request)
        return super.shouldOverrideUrlLoading(view, request)
    }

    protected fun logShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) {
        // Safe calls mean a null request prints "null" for url, method and headers, and the header
        // map is printed through its toString.
        Logger.i(TAG, TAG + " watch callback shouldOverrideUrlLoading view: " + "systemWebview " + "requestUrl: " + request?.url + "  method: " + request?.method + " header: " + request?.requestHeaders)
    }


    /**
     * Runs once for each resource the page loads, so this can add many log lines for a single
     * page.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        logOnLoadResource(view, url)
        super.onLoadResource(view, url)
    }

    protected fun logOnLoadResource(view: WebView?, url: String?) {
        Logger.i(TAG, TAG + " watch callback onLoadResource view: " + "systemWebview " + "url: " + url)
    }

    /**
     * Logged before super, so the line shows when the new page's content is about to be drawn.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        logOnPageCommitVisible(view, url)
        super.onPageCommitVisible(view, url)
    }

    protected fun logOnPageCommitVisible(view: WebView?, url: String?) {
        Logger.i(TAG, TAG + " watch callback onPageCommitVisible view: " + "systemWebview " + "url: " + url)
    }

    /**
     * The superclass decides whether to proceed or cancel on the handler; this override only
     * records host and realm first.
     */
    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        logOnReceivedHttpAuthRequest(view, handler, host, realm)
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    protected fun logOnReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        // The handler is printed through its toString, and host and realm print as "null" when
        // absent.
        Logger.i(TAG, TAG + " watch callback onReceivedHttpAuthRequest view: " + "systemWebview " + "handler: " + handler + "   host: " + host + "   realm: " + realm)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        logOnReceivedClientCertRequest(view, request)
        super.onReceivedClientCertRequest(view, request)
    }

    protected fun logOnReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        Logger.i(TAG, TAG + " watch callback onReceivedClientCertRequest view: " + "systemWebview " + "request: " + request)
    }

    /**
     * Marks the start of a navigation; a later onPageFinished line for the same url closes it in
     * the log.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        logOnPageStarted(view, url, favicon)
        super.onPageStarted(view, url, favicon)
    }

    protected fun logOnPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The favicon Bitmap is printed through its toString, not as image data, and a missing
        // icon prints "null".
        Logger.i(TAG, TAG + " watch callback onPageStarted view: " + "systemWebview " + "url: " + url + "   favicon: " + favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        logOnPageFinished(view, url)
        super.onPageFinished(view, url)
    }

    protected fun logOnPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG, TAG + " watch callback onPageFinished view: " + "systemWebview " + "url: " + url)

    }

    /**
     * 给旧版本用
     */
      override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Older error overload, logged at error level with the numeric errorCode as received.
        logOnReceivedError(view, errorCode, description, failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    protected fun logOnReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // The trailing space is part of the message text.
        Logger.e(TAG, TAG + " watch callback onReceivedError view: " + "systemWebview " + "errorCode: " + errorCode + "  description: " + description + "   failingUrl: " + failingUrl + " ")
    }

    /**
     * The SSL failure is logged before super chooses what to do with the handler; this class never
     * calls proceed or cancel itself.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        logOnReceivedSslError(view, handler, error)
        super.onReceivedSslError(view, handler, error)
    }

    protected fun logOnReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG, TAG + " watch callback onReceivedSslError view: " + "systemWebview " + "handler: " + handler + " error: " + error + " ")
    }

    /**
     * The token store stays in the superclass; set, remove, get and clear here only add a log line
     * and delegate.
     */
    override fun setAuthenticationToken(token: AuthenticationToken?, host: String?, realm: String?) {
        logSetAuthenticationToken(token, host, realm)
        super.setAuthenticationToken(token, host, realm)
    }

    protected fun logSetAuthenticationToken(token: AuthenticationToken?, host: String?, realm: String?) {
        // The token is printed through its toString, so the log holds whatever that text contains.
        Logger.i(TAG, TAG + " watch callback setAuthenticationToken authenticationToken: " + token + " host: " + host + " realm: " + realm + " ")
    }

    /**
     * Returns exactly what super removed, which is null when no token was stored for that host and
     * realm.
     */
    override fun removeAuthenticationToken(host: String?, realm: String?): AuthenticationToken? {
        logRemoveAuthenticationToken(host, realm)
        return super.removeAuthenticationToken(host, realm)
    }

    protected fun logRemoveAuthenticationToken(host: String?, realm: String?) {
        Logger.i(TAG, TAG + " watch callback removeAuthenticationToken host: " + host + " realm: " + realm + " ")
    }

    /**
     * The lookup result comes straight from super; logging happens even when nothing is found.
     */
    override fun getAuthenticationToken(host: String?, realm: String?): AuthenticationToken? {
        logGetAuthenticationToken(host, realm)
        return super.getAuthenticationToken(host, realm)
    }

    protected fun logGetAuthenticationToken(host: String?, realm: String?) {
        Logger.i(TAG, TAG + " watch callback getAuthenticationToken host: " + host + " realm: " + realm + " ")
    }

    /**
     * Unlike the other token helpers, its log helper is private, so subclasses cannot call it
     * directly.
     */
    override fun clearAuthenticationTokens() {
        logClearAuthenticationTokens()
        super.clearAuthenticationTokens()
    }

    private fun logClearAuthenticationTokens() {
        Logger.i(TAG, TAG + " watch callback clearAuthenticationTokens")
    }

    /**
     * Older String overload; returning super's response unchanged keeps the superclass's decision,
     * and a null result lets the WebView load the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        logShouldInterceptRequest(view, url)
        return super.shouldInterceptRequest(view, url)
    }

    protected fun logShouldInterceptRequest(view: WebView?, url: String?) {
        Logger.i(TAG, TAG + " watch callback shouldInterceptRequest view: " + "systemWebview " + "url: " + url + " ")
    }

    /**
     * Called for each resource request, so this line fires at the same rate as resource loads.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        logShouldInterceptRequest(view, request)
        return super.shouldInterceptRequest(view, request)
    }

    protected fun logShouldInterceptRequest(view: WebView?, request: WebResourceRequest?) {
        // Unlike the URL-override helper, this message leaves out the request headers.
        Logger.i(TAG, TAG + " watch callback shouldInterceptRequest view: " + "systemWebview " + "request url : " + request?.url + "  method: " + request?.method)
    }


    /**
     * Both messages are passed on untouched; super chooses which one to send.
     */
    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        logOnTooManyRedirects(view, cancelMsg, continueMsg)
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    private fun logOnTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        Logger.i(TAG, TAG + " watch callback onTooManyRedirects view: " + "systemWebview " + "cancelMsg: " + cancelMsg + " continueMsg: " + continueMsg)
    }

    /**
     * Newer error overload; a null request or error prints "null" for each field through safe
     * calls.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        logOnReceivedError(view, request, error)
        super.onReceivedError(view, request, error)

    }

    private fun logOnReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Logger.e(TAG, TAG + " watch callback onReceivedError view: " + "systemWebview " + "request url: " + request?.url + " method: " + request?.method + "  errorCode: " + error?.errorCode + " description: " + error?.description + " ")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        logOnReceivedHttpError(view, request, response)
        super.onReceivedHttpError(view, request, response)

    }

    private fun logOnReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        // The HTTP statusCode and reasonPhrase are written under the labels errorCode and
        // description.
        Logger.e(TAG, TAG + " watch callback onReceivedHttpError view: " + "systemWebview " + "request url: " + request?.url + " method: " + request?.method + "  errorCode: " + response?.statusCode + " description: " + response?.reasonPhrase + " ")

    }

    /**
     * The two messages go to super unchanged, so resend or drop is still decided there.
     */
    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        logOnFormResubmission(view, dontResend, resend)
        super.onFormResubmission(view, dontResend, resend)
    }

    private fun logOnFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        Logger.i(TAG, TAG + " watch callback onFormResubmission view: " + "systemWebview " + "dontResend: " + dontResend + " resend: " + resend)
    }

    /**
     * isReload is printed as true or false next to the url that enters history.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        logDoUpdateVisitedHistory(view, url, isReload)
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    private fun logDoUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        Logger.i(TAG, TAG + " watch callback doUpdateVisitedHistory view: " + "systemWebview " + "url: " + url + " isReload: " + isReload)
    }

    /**
     * The Boolean from super tells the WebView whether the host consumes this key event.
     */
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        logShouldOverrideKeyEvent(view, event)
        return super.shouldOverrideKeyEvent(view, event)
    }

    private fun logShouldOverrideKeyEvent(view: WebView?, event: KeyEvent?) {
        Logger.i(TAG, TAG + " watch callback shouldOverrideKeyEvent view: " + "systemWebview " + "event: " + event)
    }

    /**
     * Logs keys that the WebView did not handle before super gets them.
     */
    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        logOnUnhandledKeyEvent(view, event)
        super.onUnhandledKeyEvent(view, event)
    }

    private fun logOnUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        Logger.i(TAG, TAG + " watch callback onUnhandledKeyEvent view: " + "systemWebview " + "event: " + event)
    }

    /**
     * Both scales are floats printed as given; for example, a zoom from 1.0 to 1.5 logs oldScale
     * 1.0 and newScale 1.5.
     */
    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        logOnScaleChanged(view, oldScale, newScale)
        super.onScaleChanged(view, oldScale, newScale)
    }

    private fun logOnScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        Logger.i(TAG, TAG + " watch callback onScaleChanged view: " + "systemWebview " + "oldScale: " + oldScale + "   newScale: " + newScale + " ")
    }

    /**
     * A null realm, account or args prints as "null" in the message.
     */
    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        logOnReceivedLoginRequest(view, realm, account, args)
        super.onReceivedLoginRequest(view, realm, account, args)
    }

    private fun logOnReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        Logger.i(TAG, TAG + " watch callback onReceivedLoginRequest view: " + "systemWebview " + "realm: " + realm + "   account: " + account + "   args: " + args + "  ")
    }

    /**
     * The Boolean from super is returned unchanged, so whether the app keeps running after the
     * renderer is gone stays with the superclass.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        logOnRenderProcessGone(view, detail)
        return super.onRenderProcessGone(view, detail)
    }

    private fun logOnRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?) {
        Logger.i(TAG, TAG + " watch callback onRenderProcessGone view: " + "systemWebview " + "detail: " + detail)
    }

    /**
     * threatType is logged as its raw int, and the response object is only printed, never acted on
     * here.
     */
    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, response: SafeBrowsingResponse?) {
        logOnSafeBrowsingHit(view, request, threatType, response)
        super.onSafeBrowsingHit(view, request, threatType, response)
    }

    private fun logOnSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, response: SafeBrowsingResponse?) {
        Logger.i(TAG, TAG + " watch callback onSafeBrowsingHit view: " + "systemWebview " + "request: " + request + "  threatType: " + threatType + "   callback: " + response + " ")
    }
}
