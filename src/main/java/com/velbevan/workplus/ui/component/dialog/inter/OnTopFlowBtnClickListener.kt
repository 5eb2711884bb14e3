/*
 * Callback pair for clicks on the left and right top buttons.
 */
package com.velbevan.workplus.ui.component.dialog.inter

/**
 * 顶部 button 布局回调
 */
interface OnTopFlowBtnClickListener {

    fun onLeftBtnClicked()

    fun onRightBtnClicked()
}
