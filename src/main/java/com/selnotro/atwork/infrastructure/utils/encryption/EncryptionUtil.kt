/*
 * Helpers for keyed and unkeyed hashing: doEncrypt with a key computes a MAC, and without one a
 * message digest. The string extensions hex-encode the results.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import com.selnotro.atwork.infrastructure.utils.extension.toHexString
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/*加密算法*/

/**
 * 加密后的 encrypt
 */
fun doEncrypt(algorithm: String, keyByteArray: ByteArray, strByteArray: ByteArray): ByteArray {
    val mac: Mac = Mac.getInstance(algorithm) //algorithm： HmacSHA256

    // The key spec is tagged with the same algorithm name passed to Mac.getInstance.
    val secretKey = SecretKeySpec(keyByteArray, algorithm)  //algorithm： HmacSHA256

    mac.init(secretKey)

    return mac.doFinal(strByteArray)
}


/*适合明文加密(当明文包含中文字时)*/
fun doEncrypt(algorithm: String, strByteArray: ByteArray): ByteArray {
    //algorithm: SHA-256
    val messageDigest = MessageDigest.getInstance(algorithm)
    return messageDigest.digest(strByteArray)
}

/** Hex of the HMAC-SHA1 of [data], keyed with this string. */
fun String.hmacSha1Hex(data: String): String = doEncrypt("HmacSHA1", toByteArray(), data.toByteArray()).toHexString()

/**
 * Hashes the string's UTF-8 bytes, then hex-encodes the digest.
 */
fun String.sha1Hex(): String = doEncrypt("SHA-1", toByteArray()).toHexString()

fun sha256(data: ByteArray): ByteArray = doEncrypt("SHA-256", data)
