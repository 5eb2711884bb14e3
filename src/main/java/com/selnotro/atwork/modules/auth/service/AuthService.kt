/*
 * Supplies the device secret. A saved copy is used while it is still active; otherwise the secret
 * is fetched remotely, saved, and its public key returned.
 */
package com.selnotro.atwork.modules.auth.service

import android.content.Context
import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.modules.auth.data.remoteGetDeviceSecretSync

fun remoteGetDeviceSecretAndSaveSync(context: Context): GetDevicePublicKeyResult? {
    // runCatching swallows the exception thrown by the remote call, so a failed fetch yields null
    // and nothing is saved.
    return kotlin.runCatching {
        remoteGetDeviceSecretSync(context).also {
            PersonalShareInfo.getInstance().updateDeviceSecretSaved(context, it)
            LogUtil.d("{Auth} remote device_secret fetched")
        }
    }.getOrNull()
}

fun getDeviceSecretSync(context: Context): String {
    val localSecret = PersonalShareInfo.getInstance().getDeviceScretSaved(context)?.takeIf { it.active() }?.run { publicKey }
    if (localSecret != null) {
        LogUtil.d("{Auth} local device_secret found")
        return localSecret
    }

    // Returns an empty string when the remote fetch fails or its result has no public key.
    return remoteGetDeviceSecretAndSaveSync(context)?.publicKey ?: ""
}
