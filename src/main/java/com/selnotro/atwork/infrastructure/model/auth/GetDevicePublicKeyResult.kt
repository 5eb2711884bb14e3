/*
 * Maps the server's answer for the device key.
 */
package com.selnotro.atwork.infrastructure.model.auth

import com.google.gson.annotations.SerializedName

/** The device's public key (device secret) and when it expires (ms; 0 or less: never). */
data class GetDevicePublicKeyResult(
    @SerializedName("public_key")
    val publicKey: String?,
    @SerializedName("expire_time")
    val expireTime: Long = 0
) {
    /**
     * For example, an expireTime of 0 is always active, and an expireTime of now plus 1000 stays
     * active for one more second.
     */
    fun active(): Boolean = expireTime <= 0 || System.currentTimeMillis() < expireTime
}
