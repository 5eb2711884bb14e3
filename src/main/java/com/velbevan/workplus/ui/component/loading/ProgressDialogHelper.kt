package com.velbevan.workplus.ui.component.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinning wait dialog over the screen while work runs. */
class ProgressDialogHelper(context: Context) {

    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun show() {
        dialog.show()
    }

    fun show(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
