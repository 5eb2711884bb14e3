/*
 * Marker interface with no members, implemented by the system WebView wrapper.
 */
package com.zalralix

interface IWebView
