/*
 * Generates random nonce strings from SecureRandom. The shorter overloads default to six
 * characters drawn from digits, and all of them funnel into the list-based version.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom
import kotlin.ranges.CharRange

/*选取Nonce用于签名的字母表*/
private val number = '0'..'9'
private val lowerCase = 'a'..'z'
private val upperCase = 'A'..'Z'
/**
 * Public alphabet of 62 letters and digits, usable as the range for nonce.
 */
val alphabet = (lowerCase + upperCase + number)

private val nonceRandom: Random = SecureRandom().asKotlinRandom()

/**
 * 随机数, 默认6位 [Random]
 */
fun nonce() = nonce(6)

fun nonce(nonceLen: Int) = nonce(number, nonceLen)

/**
 * 随机数, 根据 [range] 确定字符范围, 推荐在数字时使用
 */
fun nonce(range: CharRange, nonceLen: Int) = nonce(range.toList(), nonceLen)

/**
 * 随机数, 根据 [range] 确定字符范围
 */
fun nonce(range: List<Char>, nonceLen: Int): String {
    val nonce = mutableListOf<Char>()
    repeat(nonceLen) {
        // An empty range makes random throw.
        nonce.add(range.random(nonceRandom))
    }
    return nonce.joinToString("").padStart(nonceLen, '0')
}
