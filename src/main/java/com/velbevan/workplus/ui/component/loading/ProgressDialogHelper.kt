package com.velbevan.workplus.ui.component.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain dialog with a spinning progress bar, shown while a screen waits for an answer. */
class ProgressDialogHelper(context: Context) {

    private val dialog = Dialog(context).apply { setContentView(ProgressBar(context)) }

    fun show(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
