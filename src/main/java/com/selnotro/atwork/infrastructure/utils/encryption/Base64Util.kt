/*
 * Base64 with NO_WRAP, so encoded text has no line breaks.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import android.util.Base64

object Base64Util {

    /**
     * Throws IllegalArgumentException on bad input.
     */
    @JvmStatic
    fun decode(str: String): ByteArray = Base64.decode(str, Base64.NO_WRAP)

    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
