/*
 * Runs wallet account binding and unbinding as Flow chains started in the activity's coroutine
 * scope. Each service call feeds the next one. A null response, or a status that checkErrorCode
 * rejects, ends the chain and the later steps never run. Each chain ends in a broadcast, and a
 * bind also ends in a dialog. Both functions return at once, and the steps run later as the flow
 * is collected.
 */
package com.selnotro.atwork.modules.wallet_1.util

import android.app.Activity

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.wallet_1.service.bindWalletAccountFlow
import com.selnotro.atwork.modules.wallet_1.service.checkWalletAccountBindFlow
import com.selnotro.atwork.modules.wallet_1.service.preBindWalletAccountFlow
import com.selnotro.atwork.modules.wallet_1.service.requestAlipayBindFlow
import com.selnotro.atwork.modules.wallet_1.service.unBindWalletAccountFlow
import com.velbevan.ktx.coroutine.coroutineScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** An amount in cents as yuan with two decimals; "0.00" when unknown. */
fun getShowAmountStr(amount: Long?): String = amountLong2Str(amount ?: 0L)

/**
 * Pre-bind with the login password, Alipay authorisation, then the bind; each refusal goes to
 * checkErrorCode. A bound account is broadcast and confirmed with a dialog.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun postAccountBind(activity: Activity, password: String) {
    // flatMapConcat waits for each inner flow to finish before it takes the next value. The nonce
    // from the pre-bind goes with the step and becomes "" when it is null. The bind step then
    // takes the nonce and authorisation that requestAlipayBindFlow emits.
    preBindWalletAccountFlow(activity, password)
        .filterNotNull()
        .filter { (_, preBind) -> checkErrorCode(activity, preBind.status) }
        .flatMapConcat { (nonce, preBind) -> requestAlipayBindFlow(activity, nonce.orEmpty(), preBind) }
        .flatMapConcat { (nonce, authorised) -> bindWalletAccountFlow(activity, nonce, authorised) }
        .filterNotNull()
        .filter { account -> checkErrorCode(activity, account.status) }
        .onEach { account ->
            sendBindSuccessBroadCast(activity, account)
            // Reached only for an account whose status passed checkErrorCode, so a refused bind
            // shows no dialog.
            bindSuccessDialog(activity)
        }.launchIn(activity.coroutineScope)
}

/** Unbinds the bound Alipay account with the login password, and broadcasts it. */
@OptIn(ExperimentalCoroutinesApi::class)
fun postAccountUnBind(activity: Activity, password: String) {
    // Nothing happens when checkWalletAccountBindFlow gives null. The unbind reply is parsed as
    // BasicResponseJSON. When fromJson gives null, the let yields null, the comparison with true
    // is false, and no broadcast is sent.
    checkWalletAccountBindFlow(activity)
        .filterNotNull()
        .flatMapConcat { account -> unBindWalletAccountFlow(activity, password, account) }
        .filterNotNull()
        .filter { json -> JsonUtil.fromJson(json, BasicResponseJSON::class.java)?.let { checkErrorCode(activity, it.status) } == true }
        .onEach { sendUnBindSuccessBroadCast(activity) }
        .launchIn(activity.coroutineScope)
}
