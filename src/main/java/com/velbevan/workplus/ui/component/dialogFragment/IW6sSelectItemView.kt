/*
 * Contract for a selectable row view: it exposes its views, binds text and toggles selected state.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.view.View
import android.widget.TextView

interface IW6sSelectItemView {

    fun rootView(): View
    fun titleView(): TextView

    fun setDataSource(item: String?)
    fun setTextContentCenter()

    fun select()
    fun unselect()
}
