/*
 * Hex and MD5 helpers for byte arrays and strings.
 */
package com.selnotro.atwork.infrastructure.utils.extension

import java.security.MessageDigest

/** Lower-case hex, two characters a byte. */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }

/**
 * Reads two hex digits per byte, so "0aff" gives [10, -1]. A lone last digit is ignored, and a
 * non-hex digit throws NumberFormatException.
 */
fun String.hexToByteArray(): ByteArray = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }

/** Lower-case hex of the MD5 of the UTF-8 bytes. */
fun String.md5(): String = MessageDigest.getInstance("MD5").digest(toByteArray()).toHexString()
