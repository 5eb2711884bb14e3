/*
 * A vertical LinearLayout of letters, with one centred TextView per letter.
 */
package com.selnotro.atwork.modules.contact.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The letter bar beside a contact list: one letter a row. */
class SideBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun refreshLetters(letters: Set<String>) {
        // Each call clears and rebuilds all rows; letters appear in the set's iteration order.
        removeAllViews()
        letters.forEach { letter -> addView(TextView(context).apply { text = letter; gravity = Gravity.CENTER }) }
    }
}
