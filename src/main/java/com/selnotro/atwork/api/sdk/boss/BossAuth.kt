/*
 * Signs outgoing boss API requests and decrypts and verifies their responses. Outgoing calls get a
 * nonce, a millisecond timestamp and a SHA-256 signature over the secret, domain id, timestamp and
 * nonce through assembleAuthHeaderMap. For a response, decodeResultAndCheck first decrypts the
 * Base64 AES payload with decodeResult. It then passes the plaintext to checkResult, which rejects
 * stale timestamps and recomputes the signature with that plaintext appended. Both directions
 * share the same secret and the domain id from getRequestDomainId, so a reply verifies only when
 * the server used the same values.
 */
package com.selnotro.atwork.api.sdk.boss

import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.AESUtil
import com.selnotro.atwork.infrastructure.utils.encryption.AesParams
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.infrastructure.utils.encryption.sha256
import com.selnotro.atwork.infrastructure.utils.encryption.nonce
import com.selnotro.atwork.infrastructure.utils.extension.md5
import com.selnotro.atwork.infrastructure.utils.extension.toHexString

private const val BOSS_API_SECRET = "YOUR_BOSS_API_SECRET"

internal fun generateSignature(
    secret: String,
    domainId: String,
    timestamp: Long,
    nonce: String,
    extra: String? = null
): String {
    // Fields are joined with "&" in a fixed order, so changing that order breaks every signature.
    // For example, secret "s", domain "d", timestamp 1000 and nonce "n" give "s&d&1000&n", and an
    // extra "x" makes it "s&d&1000&n&x".
    val str = listOf(secret, domainId, timestamp.toString(), nonce).let {
        if(extra != null) {
            it + extra
        } else {
            it
        }
    }.reduce { acc, s ->
        "${acc}&${s}"
    }

    return sha256(str.toByteArray()).toHexString()
}

internal fun assembleAuthHeaderMap(): Map<String, String> {
    val nonce = nonce()

    val timestamp = TimeUtil.getCurrentTimeInMillis()

    return hashMapOf(
        "X-ACCESS-SIGN" to generateSignature(BOSS_API_SECRET, getRequestDomainId(), timestamp, nonce),
        "X-ACCESS-TIMESTAMP" to "$timestamp",
        "X-ACCESS-NONCE" to nonce
    )
}

internal fun decodeResult(resultResult: String): String? {
    val key = BOSS_API_SECRET.md5()

    // The first 16 characters of the hash string serve as both the AES key and the CBC IV, so the
    // sender must derive them the same way.
    val param = AesParams()
        .name("AES/CBC/PKCS5Padding")
        .ivByte(key.take(16).toByteArray())

    val aesUtil = AESUtil(param)


    val jsonStr = aesUtil.decrypt(
        key.take(16),
        Base64Util.decode(resultResult)
    )?.let {
        // A null from decrypt passes through as null, which decodeResultAndCheck treats as a
        // failed response.
        String(it)
    }

    LogUtil.d("[boss] decodeResult: ${jsonStr}")

    return jsonStr
}


internal fun decodeResultAndCheck(resultResult: String, httpResult: HttpResult): String? {
    val jsonStr = decodeResult(resultResult)

    if(jsonStr == null) {
        return null
    }

    // The signature is checked against the decrypted plaintext, not the Base64 text from the
    // envelope.
    if(!checkResult(jsonStr, httpResult)) {
        return null
    }

    return jsonStr
}



internal fun checkResult(resultResult: String, httpResult: HttpResult): Boolean {
    // Each !! throws NullPointerException when its header is absent, and toLong throws
    // NumberFormatException on a non-numeric timestamp, so a reply without these headers throws
    // instead of returning false.
    val nonce = httpResult.header["X-ACCESS-NONCE"]!!.first()
    val timestamp = httpResult.header["X-ACCESS-TIMESTAMP"]!!.first().toLong()
    val sign = httpResult.header["X-ACCESS-SIGN"]!!.first()
    val domainId = getRequestDomainId()

    //如果timestamp 超过 5分钟，就判断为错误
    if(TimeUtil.getCurrentTimeInMillis() - timestamp > 1000 * 60 * 5) {
        // For example, now at 1,000,000 ms and a header timestamp of 600,000 ms differ by 400,000,
        // which exceeds 300,000, so the reply is rejected before any hashing.
        LogUtil.d("[boss] 校验签名流程：时间戳过期，不合法")
        return false
    }

    val verify = sign == generateSignature(BOSS_API_SECRET, domainId, timestamp, nonce, resultResult)

    LogUtil.d("[boss] 校验签名流程：后台是否合法: $verify")

    return verify
}


/**
 * The same value goes into the request URL and both signatures, so they must agree.
 */
fun getRequestDomainId(): String {
    return AtworkConfig.DOMAIN_ID
}
