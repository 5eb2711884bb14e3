/*
 * A single-method interface, so a Kotlin lambda can stand for it.
 */
package com.selnotro.atwork.modules.widget.manager

/** Told whether a widget release's local data is at hand after its download. */
fun interface LocalDataDownloadCallback {
    fun callback(success: Boolean)
}
