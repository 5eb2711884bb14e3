/*
 * Builds signed device request headers. The device ID, a fresh nonce and the current millisecond
 * timestamp are sorted and joined, then HMAC-SHA1 hashed with a fixed secret. The digest is then
 * RSA-encrypted with the caller's Base64 public key and hex-encoded. assembleAuthHeaderMap calls
 * generateSignature and returns the signed values, the signature and the domain ID as five
 * headers.
 */
package com.selnotro.atwork.api.sdk.auth.device

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.infrastructure.utils.encryption.getRsaPublicKey
import com.selnotro.atwork.infrastructure.utils.encryption.hmacSha1Hex
import com.selnotro.atwork.infrastructure.utils.encryption.nonce
import com.selnotro.atwork.infrastructure.utils.encryption.rsaEncrypt
import com.selnotro.atwork.infrastructure.utils.extension.toHexString

object DeviceRequestAuth {

    /**
     * 生成 signature
     * @param publicKey 公钥字符串
     * @param signatureList 待签名的字符串 list
     * @return 签名的字符串 hex
     */
    fun generateSignature(publicKey:String,signatureList: List<String>): String {
        // 1. 排序
        val sortedList: List<String> = signatureList.sorted()

        // 2. 拼接
        val baseString = sortedList.reduce { acc, next -> acc + next }

        // 3. HMAC-SHA1
        val signSecret = "YOUR_SIGN_SECRET"
        // Sorting is plain string order, so ["b1","a2","9"] joins to "9a2b1". The hex digest is
        // forced to lowercase before it is encrypted.
        val hmac = signSecret.hmacSha1Hex(baseString).lowercase()

        // 4. 加密
        val publicKeyBytes = Base64Util.decode(publicKey)
        // From here on, publicKey names the parsed RSA key, not the Base64 string parameter.
        val publicKey = getRsaPublicKey(publicKeyBytes)

        // If rsaEncrypt returns null, the result is the hex of an empty byte array instead of an
        // exception.
        return (rsaEncrypt(publicKey, hmac.toByteArray()) ?: ByteArray(0)).toHexString()
    }

    /**
     * 组装 AUTH HEADER
     */
    fun assembleAuthHeaderMap(publicKey: String): Map<String, String> {
        val headerMap = HashMap<String,String>()

        val nonce = nonce()
        val timestamp = TimeUtil.getCurrentTimeInMillis().toString()
        val did = AtworkConfig.DEVICE_ID
        val domainId = AtworkConfig.DOMAIN_ID
        // did!! throws if DEVICE_ID is null. The signed strings are the same ones sent in the
        // headers below.
        val signature = generateSignature(publicKey,arrayListOf(did!! ,nonce ,timestamp))

        headerMap["X-WP-DEVICE-ID"] = did
        headerMap["X-WP-NONCE"] = nonce
        headerMap["X-WP-TIMESTAMP"] = timestamp
        headerMap["X-WP-SIGNATURE"] = signature
        headerMap["X-WP-DOMAIN"] = domainId

        return headerMap
    }

}
