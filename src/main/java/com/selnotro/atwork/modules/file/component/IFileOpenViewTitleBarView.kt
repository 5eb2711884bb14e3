/*
 * Lets a presenter reach a title bar's title, more and back views without knowing the layout
 * behind them.
 */
package com.selnotro.atwork.modules.file.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** A file screen's title bar, as FileOpenViewTitleBarPresenter sets it up. */
interface IFileOpenViewTitleBarView {

    fun tvTitle(): TextView

    fun ivMore(): ImageView

    fun ivBack(): View
}
