/*
 * Builds its two text lines in code: the title in the primary colour, with the sender below in the
 * search title colour. refreshView fills both lines for each item, colours the first match of the
 * key in the title, and hides the sender line when there is no sender.
 */
package com.selnotro.atwork.modules.contact.component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem

/** A Bing search result row: a sender's name, or a Bing's content with its sender below. */
class BingSearchListItemView(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)

    private val senderView = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 12dp is turned into pixels: at density 2.0 the padding is 24px on each side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.skin_primary_text))
        senderView.setTextColor(ContextCompat.getColor(context, R.color.search_title_text))
        addView(titleView)
        addView(senderView)
    }

    /** Shows the item; with highlightKey, the first place where the title holds the key, ignoring case, is coloured. */
    fun refreshView(item: ShowListItem, key: String?, highlightKey: Boolean) {
        val title = SpannableString(item.title ?: "")
        // -1 means no colouring: highlighting is off, there is no key, or the key is not found.
        val start = if (highlightKey && !key.isNullOrEmpty()) title.indexOf(key, ignoreCase = true) else -1
        if (start >= 0) {
            // For the title "Weekly Report" and the key "report", start is 7 and the span covers 7
            // to 13.
            title.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_key_highlight)),
                start, start + key!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        titleView.text = title
        // Only a SearchBingItem has a sender; any other item hides the line.
        val sender = (item as? SearchBingItem)?.senderName
        senderView.text = sender
        senderView.visibility = if (sender.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
