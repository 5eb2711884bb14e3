/*
 * The coded form logs the module, code and message, then toasts the message. The throwable form
 * only logs.
 */
package com.selnotro.atwork.utils

import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.velbevan.workplus.ui.component.AtworkToast

/** Tells the user what went wrong in a module's request, and logs it. */
object ErrorHandleUtil {

    /**
     * App is the only value, so every coded error is logged with the tag [App].
     */
    enum class Module {
        App
    }

    @JvmStatic
    fun handleError(module: Module, errorCode: Int, errorMsg: String) {
        LogUtil.e("[$module] error $errorCode: $errorMsg")
        AtworkToast.showToast(errorMsg)
    }

    @JvmStatic
    fun handleError(throwable: Throwable) {
        LogUtil.e("error: $throwable")
    }
}
