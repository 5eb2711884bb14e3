/*
 * Callback that receives a keyboard height as a whole number.
 */
package com.velbevan.workplus.ui.component.common

interface OnKeyBoardHeightListener {
    fun keyBoardHeight(height: Int)
}
