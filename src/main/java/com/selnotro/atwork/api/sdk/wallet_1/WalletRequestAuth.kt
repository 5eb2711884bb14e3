/*
 * Both signers build the base string the same way: they drop absent parts, sort the rest as
 * strings, join them with nothing between and take the HMAC-SHA1 hex with the sign key.
 * generateSignature recomputes an answer's signature from its header values; assembleAuthHeaderMap
 * makes a request's headers.
 */
package com.selnotro.atwork.api.sdk.wallet_1

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.hmacSha1Hex
import com.selnotro.atwork.infrastructure.utils.encryption.nonce
import com.selnotro.atwork.modules.wallet_1.util.getAesKeyAndSignKeySync
import com.w6s.ctxApp

/**
 * Wallet requests and answers are signed with the wallet's sign key: HMAC-SHA1 hex over the sorted
 * concatenation of their parts.
 */
object WalletRequestAuth {

    /**
     * Signs an answer: its timestamp, nonce and status, with the message (failure) or the decrypted
     * result (success). Returns (timestamp, nonce, signature).
     */
    fun generateSignature(signKey: String, timestamp: Long, nonce: String, status: Int, message: String?, result: String?): Triple<Long, String, String> {
        // With timestamp 1000, nonce "ab", status 0 and no message or result, the base is
        // "01000ab": the nulls are dropped and "0" < "1000" < "ab".
        val baseString = listOfNotNull(timestamp.toString(), nonce, status.toString(), message, result).sorted().joinToString("")
        return Triple(timestamp, nonce, signKey.hmacSha1Hex(baseString))
    }

    /**
     * Signs a request: the device id, nonce, timestamp and the body as sent. Throws while no sign
     * key is known.
     */
    fun assembleAuthHeaderMap(deviceId: String, requestJson: Any): Map<String, String> {
        val nonce = nonce()
        val timestamp = TimeUtil.getCurrentTimeInMillis().toString()
        val signKey = getAesKeyAndSignKeySync(ctxApp).second
        // The timestamp and nonce signed here are the exact strings sent in the headers below.
        val signature = signKey.hmacSha1Hex(listOf(deviceId, nonce, timestamp, requestJson.toString()).sorted().joinToString(""))
        return mapOf(
            "X-WP-DEVICE-ID" to deviceId,
            "X-WP-NONCE" to nonce,
            "X-WP-TIMESTAMP" to timestamp,
            "X-WP-SIGNATURE" to signature,
            "X-WP-DOMAIN" to AtworkConfig.DOMAIN_ID
        )
    }
}
