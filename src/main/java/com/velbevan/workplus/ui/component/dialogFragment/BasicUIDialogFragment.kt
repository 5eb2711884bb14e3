/*
 * Base full-screen dialog fragment on a translucent, title-less theme that styles its window once
 * the view exists. onViewCreated sizes an optional fake status bar, makes the status bar
 * transparent, and then applies the background and navigation bar colors, each through an open
 * hook that subclasses can override. The color getters return null to mean "leave unchanged", and
 * the transparent flag turns both colors to transparent.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment

import com.velbevan.workplus.ui.component.R
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.ViewUtil
import com.selnotro.atwork.infrastructure.utils.extension.toColor
import com.selnotro.atwork.infrastructure.utils.extension.toColorDrawable
import com.selnotro.atwork.infrastructure.utils.statusbar.StatusBarUtil
import com.w6s.ctxApp

abstract class BasicUIDialogFragment : DialogFragment() {

    /**
     * Only read during onViewCreated, so it must be set before then for the window colors to
     * reflect it.
     */
    private var isWindowBgTransparent = false

    protected fun setWindowBgTransparent(isWindowBgTransparent: Boolean) {
        this.isWindowBgTransparent = isWindowBgTransparent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreenStyle()
    }

    private fun fullScreenStyle() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.v("[BasicUIDialogFragment] onCreateView")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.v("[BasicUIDialogFragment] onViewCreated")

        // Each step reads dialog?.window and does nothing when there is no dialog or window.
        handleFakeStatusBar()
        changeStatusBar(view)
        changeWindowBackgroundColor()
        changeNavigationBarColor()
    }

    /** fake status bar **/
    protected open fun getFakeStatusBar(): View? {
        return null
    }

    /**
     * statusBar
     */
    protected open fun changeStatusBar(view: View) {
        dialog?.window?.let {
            // Uses the host activity's decor view flags when the view's context is an Activity,
            // and otherwise uses the dialog window's own.
            val decorView = (view.context as? Activity)?.window?.decorView ?: it.decorView
            StatusBarUtil.setFullScreenTransparent(it, decorView.systemUiVisibility)
        }
    }

    /**
     * navigationBar
     */
    protected open fun changeNavigationBarColor() {
        dialog?.window?.let { window ->
            getNavigationBarColor()?.let {
                StatusBarUtil.setNavigationBarColor(window, it)
            }
        }
    }

    /**
     * background
     */
    protected open fun changeWindowBackgroundColor() {
        //必须使用這種方式将 dialog 背景设置成透明
        dialog?.window?.let { window ->
            getDialogBackgroundColor()?.let {
                window.setBackgroundDrawable(it.toColorDrawable())
            }
        }
    }

    @ColorInt
    protected open fun getDialogBackgroundColor(): Int? {
        // A missing context or the non-transparent mode yields null, so the window keeps the
        // background its theme gives it.
        val context = context ?: return null

        if (isWindowBgTransparent) {
            return R.color.transparent.toColor(context)
        }

        return null
    }

    @ColorInt
    protected open fun getNavigationBarColor(): Int? {
        val context = context ?: return null

        if (isWindowBgTransparent) {
            return R.color.transparent.toColor(context)
        }

        // Outside transparent mode the navigation bar gets the transparent_70 color instead.
        return R.color.transparent_70.toColor(context)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the base dismiss handling; with none set, nothing extra happens.
        onDismissListener?.invoke(dialog)
    }

    private var onDismissListener: ((dialog: DialogInterface?) -> Unit)? = null
    fun setOnDismissListener(onDismissListener: (dialog: DialogInterface?) -> Unit) {
        this.onDismissListener = onDismissListener
    }

    protected open fun handleFakeStatusBar() {
        getFakeStatusBar()?.apply {
            // The fake bar is sized to the status bar height and shown only where status bar mode
            // is supported; otherwise it stays as the layout defines it.
            if (StatusBarUtil.supportStatusBarMode()) {
                ViewUtil.setHeight(this, StatusBarUtil.getStatusBarHeight(ctxApp))
                visibility = View.VISIBLE
            }
        }
    }
}
