package com.velbevan.workplus.ui.component.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinning progress dialog that the user can't dismiss; whoever shows it dismisses it. */
class ProgressDialogHelper(context: Context) {

    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
