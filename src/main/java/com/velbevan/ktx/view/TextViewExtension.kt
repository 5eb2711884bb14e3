/*
 * Small TextView helpers: clearing, checking for text, and moving an EditText's cursor to the end.
 */
package com.velbevan.ktx.view

import android.widget.EditText
import android.widget.TextView

fun TextView.clearText() {
    text = ""
}

fun TextView.hasText(): Boolean = !text.isNullOrEmpty()

/** Puts the cursor after the last character. */
fun EditText.setLastSelection() {
    setSelection(text.length)
}
