/*
 * Matches text against a URL pattern.
 */
package com.selnotro.atwork.infrastructure.utils

object RegSchemaHelper {

    private val URL_LINK = Regex("^(https?|ftp)://[\\w-]+(\\.[\\w-]+)*(:\\d+)?([/?#]\\S*)?$", RegexOption.IGNORE_CASE)

    /** An http, https or ftp address with a host. */
    @JvmStatic
    fun isUrlLink(text: String): Boolean = URL_LINK.matches(text.trim())
}
