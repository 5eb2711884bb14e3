/*
 * A centred, padded text view whose context must not be null. The screen passes byte counts to
 * setFooterText, and Formatter shortens each one, for example to 1.2 MB, for the favorite_footer
 * string.
 */
package com.velbevan.workplus.module.favorite.component

import android.content.Context
import android.text.format.Formatter
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bluewhale.windtalk.R

/** The list's footer: how much the favorites take and how much is left. */
class FavoriteFooterView(context: Context?) : AppCompatTextView(context!!) {

    init {
        gravity = Gravity.CENTER
        // This converts 16 dp to pixels; at density 2.0 it gives 32 px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setFooterText(used: Long, surplus: Long) {
        text = context.getString(R.string.favorite_footer, Formatter.formatShortFileSize(context, used), Formatter.formatShortFileSize(context, surplus))
    }
}
