/*
 * True when the string is neither null nor empty; a blank string counts as not empty.
 */
package com.velbevan.ktx.string

fun String?.isNotNullAndEmpty(): Boolean = !this.isNullOrEmpty()
