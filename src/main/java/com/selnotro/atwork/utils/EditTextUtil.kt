/*
 * Limits an EditText's length with a LengthFilter that can show a toast when input is cut. The
 * extension function is the form without a toast.
 */
package com.selnotro.atwork.utils

import android.text.InputFilter
import android.widget.EditText
import com.velbevan.workplus.ui.component.AtworkToast

object EditTextUtil {

    /** Caps the text at [max] characters; with [showTip], input past the cap toasts [tip] when one is given. */
    @JvmStatic
    fun setEditTextMaxCharLengthInput(editText: EditText, max: Int, showTip: Boolean, tip: String) {
        // Replaces all of the EditText's existing filters with this one.
        editText.filters = arrayOf(object : InputFilter.LengthFilter(max) {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: android.text.Spanned?, dstart: Int, dend: Int): CharSequence? {
                val result = super.filter(source, start, end, dest, dstart, dend)
                // LengthFilter returns null when it keeps the input whole, so the toast shows only
                // when text is cut or refused. For example, with max 5 and 4 characters typed,
                // pasting "ab" keeps "a" and shows the toast.
                if (result != null && showTip && tip.isNotEmpty()) AtworkToast.showToast(tip)
                return result
            }
        })
    }
}

fun EditText.setEditTextMaxCharLengthInput(max: Int) = EditTextUtil.setEditTextMaxCharLengthInput(this, max, false, "")
