/*
 * Wraps one ProgressDialog made with the helper; each show sets cancelability anew, and dismiss
 * checks isShowing, so calling it twice or before show does nothing.
 */
package com.velbevan.workplus.ui.component.loading

import android.app.ProgressDialog
import android.content.Context

/** A spinning "loading" dialog over the screen while a request runs. */
@Suppress("DEPRECATION")
class ProgressDialogHelper(context: Context) {

    private val dialog = ProgressDialog(context)

    @JvmOverloads
    fun show(cancelable: Boolean = true) {
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
