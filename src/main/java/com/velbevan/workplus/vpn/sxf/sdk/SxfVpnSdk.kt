/*
 * Thin top-level wrappers over SFSdk: init hands it the mode and the listeners, connect starts
 * password authentication, disconnect logs out, and the three checks return its connection state
 * directly.
 */
package com.velbevan.workplus.vpn.sxf.sdk

import android.content.Context
import com.sangfor.sdk.SFSdk
import com.sangfor.sdk.base.SFAuthResultListener
import com.sangfor.sdk.base.SFLogoutListener
import com.sangfor.sdk.base.SFSDKMode

/**
 * Login and logout results arrive only through the listeners handed over here.
 */
fun init(
    context: Context,
    sdkMode: SFSDKMode,
    authResultListener: SFAuthResultListener,
    logoutListener: SFLogoutListener
) {
    SFSdk.init(context, sdkMode, authResultListener, logoutListener)
}

fun connect(address: String?, username: String?, pwd: String?) {
    SFSdk.startPasswordAuth(address, username, pwd)
}

fun disconnect() {
    SFSdk.logout()
}

fun isConnected() = SFSdk.isConnected()

fun isConnecting() = SFSdk.isConnecting()

fun isDisconnecting() = SFSdk.isDisconnecting()
