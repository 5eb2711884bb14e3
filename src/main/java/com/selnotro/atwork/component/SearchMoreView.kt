/*
 * A full-width text row, padded 12dp on every side, whose text callers set through setTitle.
 */
package com.selnotro.atwork.component

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bluewhale.windtalk.R

/** The "more" row below a group of search results. */
class SearchMoreView(context: Context) : AppCompatTextView(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 12dp in pixels, truncated: at density 2.0 it is 24px, and at 1.5 it is 18px.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, R.color.search_more_text))
    }

    fun setTitle(title: String) {
        text = title
    }
}
