/*
 * Turns the VPN SDK's callback-based login and logout into suspend functions. init passes the SDK
 * one auth dispatcher and one logout dispatcher. Each dispatcher forwards every event to all
 * listeners currently held in its map. connect and logout each add a one-shot listener under a
 * fresh UUID key and then call the SDK. They stay suspended until a matching callback removes that
 * listener and resumes the caller. A callback reaches these listeners only through the dispatchers
 * that init handed to the SDK.
 */
package com.velbevan.workplus.vpn.sxf

import android.content.Context
import com.velbevan.workplus.vpn.sxf.sdk.connect as sdkConnect
import com.velbevan.workplus.vpn.sxf.sdk.disconnect as sdkDisconnect
import com.velbevan.workplus.vpn.sxf.sdk.init as sdkInit
import com.selnotro.atwork.infrastructure.utils.Logger
import com.sangfor.sdk.base.SFAuthResultListener
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFLogoutListener
import com.sangfor.sdk.base.SFSDKMode
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// 允许相同类型对象，分发多份
val dispatchedSFAuthResultListenerMap = ConcurrentHashMap<String, SFAuthResultListener>()
/**
 * Each entry is keyed by a random UUID, so concurrent connect or logout calls each keep a separate
 * entry.
 */
val dispatchedSFLogoutListenerMap = ConcurrentHashMap<String, SFLogoutListener>()

/**
 * sdk 回调分发
 */
private val sfAuthResultListenerDispatcher = object : SFAuthResultListener {
    override fun onAuthSuccess(message: SFBaseMessage?) {
        Logger.i("[vpn]", "[vpn][sxf] onAuthSuccess message: $message ")
        // 遍历副本，监听器在回调中会把自己移除
        dispatchedSFAuthResultListenerMap.toMap().forEach { it.value.onAuthSuccess(message) }
    }

    override fun onAuthFailed(message: SFBaseMessage?) {
        Logger.i("[vpn]", "[vpn][sxf] onAuthFailed message: $message ")
        // A failure is sent to every pending connect, and each one then resumes with false.
        dispatchedSFAuthResultListenerMap.toMap().forEach { it.value.onAuthFailed(message) }
    }

    override fun onAuthProgress(type: SFAuthType?, message: SFBaseMessage?) {
        Logger.i("[vpn]", "[vpn][sxf] onAuthProgress type: $type message: $message ")
        // Progress is forwarded too, although the listeners that connect registers ignore it.
        dispatchedSFAuthResultListenerMap.toMap().forEach { it.value.onAuthProgress(type, message) }
    }
}

/**
 * Walks a copy of the map, like the auth dispatcher, because each logout waiter removes itself
 * from the map inside onLogout.
 */
private val sfLogoutListenerDispatcher = SFLogoutListener { type, message ->
    Logger.i("[vpn]", "[vpn][sxf] onLogout type: $type message: $message ")
    dispatchedSFLogoutListenerMap.toMap().forEach { it.value.onLogout(type, message) }
}

/**
 * Both dispatchers are passed to the SDK here; this is the only place they are handed over.
 */
fun init(
    context: Context,
    sdkMode: SFSDKMode = SFSDKMode.MODE_SUPPORT_MUTABLE
) {
    sdkInit(context, sdkMode, sfAuthResultListenerDispatcher, sfLogoutListenerDispatcher)
}

/**
 * 将 sdk 的认证回调转为挂起函数
 */
suspend fun connect(
    address: String?,
    username: String?,
    pwd: String?
): Boolean {

    return suspendCoroutine { continuation ->

        val key = UUID.randomUUID().toString()

        // The listener is stored before sdkConnect runs, so a result that arrives right after the
        // call still finds it.
        dispatchedSFAuthResultListenerMap[key] = object : SFAuthResultListener {
            override fun onAuthSuccess(message: SFBaseMessage?) {
                // The listener removes itself before resuming, so later auth events no longer
                // reach this finished call.
                dispatchedSFAuthResultListenerMap.remove(key)
                continuation.resume(true)
            }

            override fun onAuthFailed(message: SFBaseMessage?) {
                dispatchedSFAuthResultListenerMap.remove(key)
                // A failed login returns false rather than throwing an exception.
                continuation.resume(false)
            }

            override fun onAuthProgress(type: SFAuthType?, message: SFBaseMessage?) {
                // nothing
            }
        }

        sdkConnect(address, username, pwd)
    }
}


suspend fun logout() {

    return suspendCoroutine { continuation ->

        val key = UUID.randomUUID().toString()

        // Type and message are ignored, so any logout event resumes every logout call that is
        // waiting.
        dispatchedSFLogoutListenerMap[key] = SFLogoutListener { _, _ ->
            dispatchedSFLogoutListenerMap.remove(key)
            continuation.resume(Unit)
        }

        sdkDisconnect()

    }

}
