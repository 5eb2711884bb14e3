package com.velbevan.workplus.ui.component.dialogFragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import com.velbevan.workplus.ui.component.R

/**
 * An alert with a title, a content and two buttons: the bright one confirms, the dead one
 * declines. Either button closes the dialog, then calls its listener.
 */
class AtworkAlertDialog(context: Context) : Dialog(context) {

    fun interface OnClickListener {
        fun onClick()
    }

    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var brightText: CharSequence? = null
    private var deadText: CharSequence? = null
    private var brightListener: OnClickListener? = null
    private var deadListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_atwork_alert)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_bright).apply {
            text = brightText
            setOnClickListener { dismiss(); brightListener?.onClick() }
        }
        findViewById<TextView>(R.id.tv_dead).apply {
            text = deadText
            setOnClickListener { dismiss(); deadListener?.onClick() }
        }
    }

    fun setTitleText(@StringRes res: Int) {
        title = context.getString(res)
    }

    fun setContent(@StringRes res: Int) {
        content = context.getString(res)
    }

    fun setBrightBtnText(@StringRes res: Int) {
        brightText = context.getString(res)
    }

    fun setDeadBtnText(@StringRes res: Int) {
        deadText = context.getString(res)
    }

    fun setClickBrightColorListener(listener: OnClickListener) {
        brightListener = listener
    }

    fun setClickDeadColorListener(listener: OnClickListener) {
        deadListener = listener
    }
}
