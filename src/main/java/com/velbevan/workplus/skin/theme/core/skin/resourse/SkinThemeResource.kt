/*
 * Callers ask this object for colours; getColor resolves the resource against the given context's
 * theme through ContextCompat.
 */
package com.velbevan.workplus.skin.theme.core.skin.resourse

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colours of the app's skin; this build has one skin, the app's own colours. */
object SkinThemeResource {

    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
