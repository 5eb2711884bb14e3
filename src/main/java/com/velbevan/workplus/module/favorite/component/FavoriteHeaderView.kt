/*
 * A text view showing the favorite_all string, with 16 dp of padding converted to pixels as in the
 * footer; its context must not be null.
 */
package com.velbevan.workplus.module.favorite.component

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.bluewhale.windtalk.R

/** The list's header, over the favorites in normal mode. */
class FavoriteHeaderView(context: Context?) : AppCompatTextView(context!!) {

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setText(R.string.favorite_all)
    }
}
