package org.apache.cordova.x5engine;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.cordova.AuthenticationToken;

import java.util.Hashtable;

/**
 * Stand-in for the Cordova X5 engine plugin's client (see X5WebViewEngine): hands navigation and
 * page events to Cordova's engine client and answers HTTP-auth challenges from the stored tokens.
 * Every other callback keeps the TBS SDK's default.
 */
public class X5WebViewClient extends WebViewClient {

    protected final X5WebViewEngine parentEngine;

    private final Hashtable<String, AuthenticationToken> authenticationTokens = new Hashtable<>();

    public X5WebViewClient(X5WebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return parentEngine.client.onNavigationAttempt(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        parentEngine.client.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.client.onPageFinishedLoading(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        parentEngine.client.onReceivedError(errorCode, description, failingUrl);
    }

    /** Proceeds with the stored token for host and realm; without one the challenge is cancelled. */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AuthenticationToken token = getAuthenticationToken(host, realm);
        if (token == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            return;
        }
        handler.proceed(token.getUserName(), token.getPassword());
    }

    public void setAuthenticationToken(AuthenticationToken token, String host, String realm) {
        authenticationTokens.put(key(host, realm), token);
    }

    /** Returns the removed token, or null if none was stored. */
    public AuthenticationToken removeAuthenticationToken(String host, String realm) {
        return authenticationTokens.remove(key(host, realm));
    }

    /** Returns the stored token, or null if none was stored. */
    public AuthenticationToken getAuthenticationToken(String host, String realm) {
        return authenticationTokens.get(key(host, realm));
    }

    public void clearAuthenticationTokens() {
        authenticationTokens.clear();
    }

    private static String key(String host, String realm) {
        return (host == null ? "" : host) + "\n" + (realm == null ? "" : realm);
    }
}
