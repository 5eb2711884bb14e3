/*
 * Builds a PopupWindow around a vertical LinearLayout that addPopItem fills with one TextView per
 * call, in call order. popBelow shows it under an anchor, and a click on an item closes the popup
 * before passing that item's title and id to the listener.
 */
package com.velbevan.workplus.ui.component.popUpView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A popup menu of titled items, shown below a view; a click on an item closes it. */
class W6sPopUpView(private val context: Context) {

    interface PopItemOnClickListener {
        fun click(title: String, id: Int)
    }

    private val itemsLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Focusable, so the popup takes key input such as Back while it is shown.
     */
    private val popupWindow = PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    private var listener: PopItemOnClickListener? = null

    /** An iconRes of -1 adds the item without an icon. */
    fun addPopItem(iconRes: Int, titleRes: Int, id: Int) {
        val title = context.getString(titleRes)
        // 12 dp in pixels: at density 2.0 this is 24 px on every side.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        itemsLayout.addView(TextView(context).apply {
            text = title
            setTextColor(Color.DKGRAY)
            setPadding(padding, padding, padding, padding)
            if (iconRes != -1) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
            }
            setOnClickListener {
                dismiss()
                // Read at click time, so a listener set after the items were added still receives
                // the clicks.
                listener?.click(title, id)
            }
        })
    }

    fun setPopItemOnClickListener(listener: PopItemOnClickListener) {
        this.listener = listener
    }

    fun popBelow(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
