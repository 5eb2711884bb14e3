/*
 * Turns result codes from wallet and Alipay-binding calls into user feedback (toasts and alert
 * dialogs), and builds the dialogs and local broadcasts used around binding an account.
 * checkErrorCodeAndFallback is the hub: success codes return true, known failure codes show
 * feedback and return false, and any other code goes to a caller-supplied fallback. The
 * bind-notice dialogs lead into the password prompt, whose non-empty input is passed on to the
 * bind or unbind request. Flow lookups run in the context's coroutine scope with errors swallowed,
 * so their dialogs or screens appear only after the calling function has already returned.
 */
@file:JvmName("RedPacketErrorHandle")

package com.selnotro.atwork.modules.wallet_1.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bluewhale.windtalk.R
import com.velbevan.ktx.coroutine.coroutineScope
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.ui.component.dialogFragment.W6sAtworkAlertDialog
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketInfo
import com.selnotro.atwork.infrastructure.model.wallet_1.TYPE_EXPENDITURE
import com.selnotro.atwork.modules.wallet_1.activity.MyWalletBillingListActivity
import com.selnotro.atwork.modules.wallet_1.data.getRecordHeadData
import com.selnotro.atwork.modules.wallet_1.service.redPacketsCancelFlow

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * Returns true only for -1 and 0. Every listed failure code shows its toast or dialog and returns
 * false. For an unlisted code, for example 123456, the result is whatever fallbackFunction
 * returns, or false with no feedback when no fallback is given.
 */
fun checkErrorCodeAndFallback(activity: Activity, code: Int, fallbackFunction: ((activity: Activity, code: Int) -> Boolean)?): Boolean {
    return when (code) {
        // success
        -1, 0 -> {
            true
        }
        // common failure
        100000 -> {
            AtworkToast.showResToast(R.string.error_common)
            false
        }
        // login password wrong
        214420 -> {
            AtworkToast.showResToast(R.string.bind_login_pw_wrong)
            false
        }
        // alipay account not bound yet
        250020 -> {
            bindNoticeDialog(activity)
            false
        }
        // alipay account already bound to another user
        250022 -> {
            AtworkToast.showResToast(R.string.alipay_has_bind_other_account)
            false
        }
        // payment result unknown
        250115 -> {
            payNoResultNoticeDialog(activity)
            false
        }
        // daily payment limit exceeded
        250222 -> {

            // The false below is returned at once, and the dialog appears later, once the settings
            // flow emits. Settings without a per-day limit are dropped by mapNotNull, so no dialog
            // is shown. The limit is passed through divideAndFormat with 100 before display.
            // Failures are swallowed by the empty catch.
            PaymentSettingsHelper.getPaymentSettingsFlow(activity)
                .mapNotNull { paymentSettings -> paymentSettings.payerPayAmountPerDayLimit }
                .onEach { paymentPerDayLimitAmount ->
                    perPayLimitNoticedDialog(activity, divideAndFormat(paymentPerDayLimitAmount, 100))
                }.catch { }.launchIn(activity.coroutineScope)
            false
        }
        else -> {
            if (null != fallbackFunction) {
                fallbackFunction.invoke(activity, code)
            } else {
                false
            }
        }
    }
}

/**
 * Uses the same mapping, but any unlisted code shows the common error toast and returns false, so
 * only -1 and 0 count as success.
 */
fun checkErrorCode(activity: Activity, code: Int): Boolean {
    return checkErrorCodeAndFallback(activity, code) { _, _ ->
        AtworkToast.showResToast(R.string.error_common)
        false
    }
}

fun sendBindSuccessBroadCast(context: Context, accountDoBindResponse: AccountDoBindResponse) {
    val broadcast = Intent("ACCOUNT_BIND_SUCCESS")
    // The extra key is Class.toString(), which is "class " followed by the fully qualified name,
    // so receivers must build the key the same way to read it.
    broadcast.putExtra(AccountDoBindResponse::class.java.toString(), accountDoBindResponse)
    // This is a local broadcast, so only receivers registered with this app's
    // LocalBroadcastManager for "ACCOUNT_BIND_SUCCESS" get it.
    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
}

/**
 * Returns true only when both id and resultInfo are non-empty. An empty id returns false and does
 * nothing. A non-empty id with an empty resultInfo starts a cancel request for that id and returns
 * false without waiting for the result.
 */
fun checkPaymentShouldCancel(context: Context, resultInfo: String, id: String): Boolean {
    if (id.isEmpty()) {
        return false
    }
    if (resultInfo.isEmpty()) {
        // The emitted values are discarded, null ones are filtered out, and any error is
        // swallowed.
        redPacketsCancelFlow(context, id)
                .filterNotNull()
                .catch { }
                .launchIn(context.coroutineScope)

        return false
    }

    return true
}

fun perPayLimitNoticedDialog(context: Context, payerPayAmountPerDayLimit: String) {
    // The limit string has already been formatted by the caller and is inserted into the
    // resource's format placeholder.
    val contentStr = String.format(context.getString(R.string.payment_limit_every_day_content), payerPayAmountPerDayLimit)

    W6sAtworkAlertDialog(context)
            .setTitleText(R.string.payment_limit_every_day_title)
            .setContent(contentStr)
            .hideBrightBtn()
            .show()
}


fun bindNoticeDialog(activity: Activity) {
    W6sAtworkAlertDialog(activity)
            .setTitleText(R.string.bind_alipay_first_title)
            .setContent(R.string.bind_alipay_first_content)
            .setBrightBtnText(R.string.bind_alipay_first_to_bind)
            .setClickBrightColorListener {
                // Opens the password prompt, whose accepted input triggers the bind request.
                popCheckPwdAndBind(activity)
            }
            .show()
}

/**
 * Works like bindNoticeDialog but shows the after-grab text and a labelled "bind later" button.
 */
fun bindNoticeAfterGrabDialog(activity: Activity) {
    W6sAtworkAlertDialog(activity)
            .setTitleText(R.string.bind_alipay_first_title)
            .setContent(R.string.bind_alipay_first_content_after_grab)
            .setDeadBtnText(R.string.bind_alipay_first_bind_later)
            .setBrightBtnText(R.string.bind_alipay_first_bind_now)
            .setClickBrightColorListener {
                popCheckPwdAndBind(activity)
            }
            .show()
}

/**
 * 点击下单,但是不知道支付结果
 */
fun payNoResultNoticeDialog(context: Context) {
    W6sAtworkAlertDialog(context)
            .setTitleText(R.string.give_red_envelope_result_not)
            .setContent(R.string.give_red_envelope_result_not_content)
            .setBrightBtnText(R.string.red_envelope_i_sent)
            .hideDeadBtn()
            .setClickBrightColorListener {
                // The record head data is fetched asynchronously. Each emitted value opens the
                // billing list filtered to expenditures, and errors are ignored.
                getRecordHeadData(context).onEach {
                    MyWalletBillingListActivity.start(context, it, TYPE_EXPENDITURE)
                }.catch { }.launchIn(context.coroutineScope)
            }
            .show()
}

fun popKeptBackDialog(context: Context, redPacketInfo: RedPacketInfo) {
    // The amount and the remaining expiration time fill the content string's placeholders in that
    // order.
    val amount = getShowAmountStr(redPacketInfo.amount)
    val timeStr = duration2TimeAndFormat(context, redPacketInfo.expirationDuration())
    val contentStr = String.format(context.getString(R.string.red_envelope_roll_back_content), amount, timeStr)
    W6sAtworkAlertDialog(context)
            .setTitleText(R.string.red_envelope_roll_back_title)
            .setContent(contentStr)
            .show()
}

fun bindSuccessDialog(activity: Activity) {
    W6sAtworkAlertDialog(activity)
            .setTitleText(R.string.bind_alipay_success_toast)
            .setContent(R.string.bind_alipay_success_content)
            .setBrightBtnText(R.string.check_login_pwd_confirm)
            .hideDeadBtn()
            .show()
}

@Suppress("DEPRECATION")
fun inputLoginPwdDialog(activity: Activity, callback: (pwd: String) -> Unit) {
    val w6sAlertDialog = W6sAtworkAlertDialog(activity, W6sAtworkAlertDialog.Type.INPUT)
    // Empty or null input shows a toast and leaves the dialog open. Otherwise the callback
    // receives the text and the dialog closes. The !! below is only reached after
    // TextUtils.isEmpty has already rejected null.
    w6sAlertDialog.setOnEditInputListener { content ->
        if (TextUtils.isEmpty(content)) {
            AtworkToast.showResToast(R.string.input_login_pwd)
            return@setOnEditInputListener
        }
        callback(content!!)
        w6sAlertDialog.dismiss()
    }
    w6sAlertDialog.setClickBrightColorListenerWithDismiss { w6sAlertDialog.hideInput(activity) }
    w6sAlertDialog.setTitleText(R.string.check_bind_alipay_dialog_title)
    w6sAlertDialog.setInputContent(R.string.check_bind_alipay_dialog_content)
    w6sAlertDialog.setInputHint(R.string.check_pwd_hint_pwd)
    // Masks the typed characters as a password.
    w6sAlertDialog.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    w6sAlertDialog.showInput(activity)
    w6sAlertDialog.show()
}

fun popCheckPwdAndBind(activity: Activity) {
    // The entered password goes straight to postAccountBind along with the activity.
    inputLoginPwdDialog(activity) {
        postAccountBind(activity, it)
    }
}

fun popCheckPwdAndUnBind(activity: Activity) {
    inputLoginPwdDialog(activity) {
        postAccountUnBind(activity, it)
    }
}

/**
 * Unlike the bind broadcast, this one carries no extras, so receivers only learn that an unbind
 * succeeded.
 */
fun sendUnBindSuccessBroadCast(context: Context) {
    val broadcast = Intent("ACCOUNT_UN_BIND_SUCCESS")
    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
}
