/*
 * Builds signed authentication headers for domain requests and can attach them to URLs as query
 * parameters. assembleAuthHeaderMap fetches an RSA public key over the network, hashes a sorted
 * mix of app key, device id, nonce and timestamp, and encrypts that hash with the key. It returns
 * the result together with the device, nonce, timestamp and domain values. The key lookup throws
 * when no key comes back, and every header build does blocking network I/O.
 */
@file:JvmName("DomainRequestAuth")

package com.selnotro.atwork.api.sdk.auth

import android.content.Context

import com.selnotro.atwork.api.sdk.auth.model.GetDevicePublicKeyResponse
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.UrlHandleHelper
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.infrastructure.utils.encryption.getRsaPublicKey
import com.selnotro.atwork.infrastructure.utils.encryption.nonce
import com.selnotro.atwork.infrastructure.utils.encryption.rsaEncrypt
import com.selnotro.atwork.infrastructure.utils.encryption.sha1Hex
import com.selnotro.atwork.infrastructure.utils.extension.toHexString

/**
 * One header map, with a single nonce and timestamp, is shared by all URLs. Keys are lowercased,
 * so "X-WP-NONCE" becomes the query name "x-wp-nonce". Duplicate URLs collapse into one map entry.
 */
fun assembleUrlsWithAuthQueryParams(context: Context, urls: List<String>, appKey: String): Map<String, String> {
    return assembleAuthHeaderMap(context, appKey).toMutableMap().mapKeys { it.key.lowercase() }.let { params ->
        urls.associateWith { url -> UrlHandleHelper.addParams(url, params) }
    }
}

fun assembleAuthHeaderMap(context: Context, appKey: String): Map<String, String> {
    val nonce = nonce()
    val ts = TimeUtil.getCurrentTimeInMillis()
    val deviceId = AtworkConfig.DEVICE_ID
    val domainId = AtworkConfig.DOMAIN_ID

    // This is a blocking network call, and it throws before any signing if no key is obtained.
    val publicKey = getPublicKey(context)

    // dataSignature = sha1(sorted concatenation of [appKey, deviceId, nonce, ts])
    val domainSig = listOf(appKey, deviceId, nonce, ts.toString())
        .sorted()
        .reduce { acc, s -> acc + s }.sha1Hex()

    // cipherDomainSig = RSA加密(dataSignature, publicKey)
    val pkey = Base64Util.decode(publicKey)
    val rsaPublicKey = getRsaPublicKey(pkey)
    // The hash's UTF-8 bytes are encrypted. A null encryption result is replaced by an empty byte
    // array, so the signature header is still present.
    val cipherDomainSig = (rsaEncrypt(rsaPublicKey, domainSig.toByteArray()) ?: ByteArray(0)).toHexString()

    return hashMapOf(
        "X-WP-DEVICE-ID" to deviceId,
        "X-WP-NONCE" to nonce,
        "X-WP-TIMESTAMP" to ts.toString(),
        "X-WP-SIGNATURE" to cipherDomainSig,
        "X-WP-DOMAIN" to domainId
    )
}

/**
 * A logged-in user gets the key from the user endpoint using their id and token; otherwise the
 * device endpoint is used. A failed request and a missing key both end in the exception built by
 * NetworkHttpResultErrorHandler.
 */
private fun getPublicKey(context: Context): String {
    val response =
        if (LoginUserInfo.getInstance().isLogin(context)) {
            getUserDevicePublicKeySync(context)
        } else {
            getDevicePublicKeySync(context)
        }

    val publicKey =
        if (response.isRequestSuccess) {
            (response.resultResponse as? GetDevicePublicKeyResponse)?.result?.publicKey
        } else {
            null
        }

    return publicKey
        ?: throw NetworkHttpResultErrorHandler.toException(response)
}
