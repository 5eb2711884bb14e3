/*
 * Wraps an android.webkit.WebView as an IWebView and adds no members.
 */
package com.zalralix.system

import android.webkit.WebView

import com.zalralix.IWebView

class SystemWebView(private val webview: WebView): IWebView
