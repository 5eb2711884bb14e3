/*
 * Builds a single-choice list dialog from CommonPopSelectData and the values given through the
 * chained setters, reading the layout values once in onCreateView. Each item becomes a TextView
 * stored in itemViews at the same index it has in itemList, and select highlights rows by that
 * index. A tap goes through onClickItem, which highlights the row, tells the item listener, then
 * dismisses unless the org-switch flag is set.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selnotro.atwork.infrastructure.utils.DensityUtil
import com.velbevan.workplus.ui.component.R

/**
 * A list of items to pick one from, under an optional title. The item of the data's itemSelect
 * starts selected. A tap picks an item and closes the dialog; in the org-switch view a tap only
 * selects, and the confirm button (shown once it has a listener) ends the choice.
 */
open class W6sSelectDialogFragment : BasicUIDialogFragment() {

    interface OnClickItemListener {
        fun onClick(index: Int, value: String)
    }

    interface OnClickConfirmListener {
        fun onClick()
    }

    /**
     * Starts empty, so a dialog shown without setData has no items and nothing selected.
     */
    private var data = CommonPopSelectData()
    private var title: String? = null
    /**
     * Zero or less keeps the layout's own width; a positive value is in dp and is converted to
     * pixels.
     */
    private var dialogWidthDp = 0
    private var titleCenter = false
    private var isOrgSwitchView = false
    private var onClickItemListener: OnClickItemListener? = null
    private var onClickConfirmListener: OnClickConfirmListener? = null

    /**
     * Rebuilt on each onCreateView; select walks it by position, so it must stay in step with
     * itemList.
     */
    private val itemViews = ArrayList<TextView>()

    fun setData(data: CommonPopSelectData) = apply { this.data = data }

    fun setTitle(title: String) = apply { this.title = title }

    fun setDialogWidth(widthDp: Int) = apply { dialogWidthDp = widthDp }

    fun setTitleCenter(center: Boolean) = apply { titleCenter = center }

    fun setIsOrgSwitchView(isOrgSwitchView: Boolean) = apply { this.isOrgSwitchView = isOrgSwitchView }

    fun setOnClickItemListener(listener: OnClickItemListener) = apply { onClickItemListener = listener }

    fun setOnClickConfirm(listener: OnClickConfirmListener) = apply { onClickConfirmListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowBgTransparent(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_w6s_select, container, false)
        if (dialogWidthDp > 0) {
            view.findViewById<View>(R.id.ll_select_root).layoutParams.width = DensityUtil.dip2px(dialogWidthDp.toFloat())
        }
        view.findViewById<TextView>(R.id.tv_title).apply {
            text = title
            // Only null hides the title; an empty string still shows an empty row.
            visibility = if (title == null) View.GONE else View.VISIBLE
            gravity = if (titleCenter) Gravity.CENTER else Gravity.START
        }
        val items = view.findViewById<LinearLayout>(R.id.ll_select_items)
        itemViews.clear()
        data.itemList.forEachIndexed { index, item ->
            val itemView = TextView(inflater.context).apply {
                text = item
                textSize = 16f
                setPadding(0, 24, 0, 24)
                setTextColor(Color.parseColor("#FF333333"))
                setOnClickListener { onClickItem(index, item) }
            }
            itemViews.add(itemView)
            items.addView(itemView)
        }
        // indexOf gives the first match, or -1 when itemSelect is not in the list, and -1 leaves
        // every item unselected.
        select(data.itemList.indexOf(data.itemSelect))
        view.findViewById<TextView>(R.id.tv_confirm).apply {
            // Read once here: a confirm listener set after the view exists leaves the button
            // hidden.
            visibility = if (onClickConfirmListener == null) View.GONE else View.VISIBLE
            setOnClickListener { onClickConfirmListener?.onClick() }
        }
        return view
    }

    private fun onClickItem(index: Int, value: String) {
        select(index)
        onClickItemListener?.onClick(index, value)
        if (!isOrgSwitchView) {
            dismiss()
        }
    }

    private fun select(index: Int) {
        itemViews.forEachIndexed { i, itemView ->
            itemView.isSelected = i == index
            // The picked row gets the highlight fill and every other row goes transparent, so a
            // new pick clears the old highlight.
            itemView.setBackgroundColor(if (i == index) Color.parseColor("#FFDCEBFD") else Color.TRANSPARENT)
        }
    }
}
