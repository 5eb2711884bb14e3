/*
 * A full-width text row with 12dp padding that callers retitle and restyle: centred or
 * start-aligned, and optionally on a white background.
 */
package com.selnotro.atwork.component

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bluewhale.windtalk.R

/** The title row above a group of search results. */
class SearchTitleItemView(context: Context) : AppCompatTextView(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // At density 2.75 this is 33px.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, R.color.search_title_text))
    }

    fun setTitle(title: String) {
        text = title
    }

    fun center() {
        // Centres the text both ways.
        gravity = Gravity.CENTER
    }

    fun left() {
        // START follows the layout direction, so the title sits on the right in right-to-left
        // locales.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    fun white() {
        setBackgroundColor(Color.WHITE)
    }
}
