/*
 * Wallet operations for account info, the signing key, account binding, Alipay auth and payment,
 * red packets and billing, written as top-level functions over remote calls and the
 * PersonalShareInfo store. Account info is read from the store first and is fetched, saved and, if
 * needed, initialized on the server when missing. The same fetch carries an encrypted key, which
 * is decrypted with the device secret and saved as the AES sign key. Each Flow function emits one
 * value and turns an exception from its call into a null emission, so collectors see null rather
 * than an error.
 */
package com.selnotro.atwork.modules.wallet_1.service

import android.app.Activity
import android.content.Context
import com.alipay.sdk.pay.demo.auth.AuthV2BizReq
import com.alipay.sdk.pay.demo.auth.AuthV2Task
import com.alipay.sdk.pay.demo.pay.PayV2BizReq
import com.alipay.sdk.pay.demo.pay.PayV2Callback
import com.alipay.sdk.pay.demo.pay.PayV2Task
import com.velbevan.ktx.string.isNotNullAndEmpty
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsCollectRedPacketsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsCollectRedPacketsRequestJsonBuilder
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsGiveRedPacketsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.BillingListRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.BillingStatisticsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.TransactionCoversRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.AccountPreBindResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.AssetsRedPacketsResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.BillingListResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.BillingStatisticsDetailsResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.KeepTransactionsResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.PaymentSettingsResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.TransactionCoversResult
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountsInfoResult
import com.selnotro.atwork.infrastructure.model.wallet_1.AesSignKey
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.auth.service.getDeviceSecretSync
import com.selnotro.atwork.modules.wallet_1.data.remoteGetAccountsInfoSync
import com.selnotro.atwork.modules.wallet_1.data.remoteGetBillingList
import com.selnotro.atwork.modules.wallet_1.data.remoteGetBillingStatisticsDetails
import com.selnotro.atwork.modules.wallet_1.data.remoteGetKeepTransactions
import com.selnotro.atwork.modules.wallet_1.data.remoteGetPaySettings
import com.selnotro.atwork.modules.wallet_1.data.remoteGetRedPacketsDetail
import com.selnotro.atwork.modules.wallet_1.data.remoteGetTransactionCovers
import com.selnotro.atwork.modules.wallet_1.data.remotePostAccountDoBind
import com.selnotro.atwork.modules.wallet_1.data.remotePostAccountPreBind
import com.selnotro.atwork.modules.wallet_1.data.remotePostAccountUnBind
import com.selnotro.atwork.modules.wallet_1.data.remotePostGiveRedPackets
import com.selnotro.atwork.modules.wallet_1.data.remotePostInitAccountSync
import com.selnotro.atwork.modules.wallet_1.data.remotePostRedPacketsCancel
import com.selnotro.atwork.modules.wallet_1.data.remotePostRedPacketsCollect
import com.selnotro.atwork.modules.wallet_1.data.remotePostRedPacketsConfirm
import com.selnotro.atwork.modules.wallet_1.data.remotePostRedPacketsGrab
import com.selnotro.atwork.modules.wallet_1.util.findFundAccount
import com.selnotro.atwork.modules.wallet_1.util.findFundAccounts
import com.selnotro.atwork.modules.wallet_1.util.rsaDecrypt
import com.selnotro.atwork.modules.wallet_1.util.walletProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Saves the fetched info before returning it; an exception from the fetch or the save propagates,
 * and doRemoteGetAccountsInfoAndSaveSync relies on that to start its second attempt.
 */
fun requestGetAccountsInfoAndSaveSync(context: Context): AccountsInfoResult {
    val result = remoteGetAccountsInfoSync(context)
    PersonalShareInfo.getInstance().updateWalletAccountSaved(context, result)
    return result
}

/**
 * requestGetAccountsInfoAndSaveSync returns a non-null result, so the first getOrNull is null only
 * when it threw; the account is then initialized on the server and the fetch is tried once more.
 * Null means both attempts threw.
 */
fun doRemoteGetAccountsInfoAndSaveSync(context: Context): AccountsInfoResult? {
    return kotlin.runCatching {
        requestGetAccountsInfoAndSaveSync(context)
    }.getOrNull() ?: kotlin.runCatching {
        remotePostInitAccountSync(context)
        requestGetAccountsInfoAndSaveSync(context)
    }.getOrNull()
}

/**
 * The key carried in the fetched result is decrypted and saved as a side step; the accounts result
 * is returned whatever happened to the key, and it is null only when both fetch attempts failed.
 */
fun remoteGetAccountsInfoAndSaveSync(context: Context): AccountsInfoResult? {
    return kotlin.runCatching {
        val result = doRemoteGetAccountsInfoAndSaveSync(context)
        kotlin.runCatching {
            aesSignKeyDecryptAndSaveSync(context, result?.key)
        }.getOrElse {
            remoteGetAesSignKeyAndSaveSync(context)
        }
        result
    }.getOrNull()
}

/**
 * Runs the blocking fetch on the IO dispatcher, so callers can suspend from the main thread.
 */
suspend fun remoteGetAccountsInfoAndSave(context: Context): AccountsInfoResult? {
    return withContext(Dispatchers.IO) {
        remoteGetAccountsInfoAndSaveSync(context)
    }
}

fun getAccountsInfoSync(context: Context): AccountsInfoResult? {
    // Prefers the saved account info; the network path, with its key refresh, runs only when
    // nothing is saved, so saved data is returned without asking the server.
    return PersonalShareInfo.getInstance().getWalletAccountSaved(context) ?: run {
        remoteGetAccountsInfoAndSaveSync(context)
    }
}

suspend fun getAccountsInfo(context: Context): AccountsInfoResult? {
    return withContext(Dispatchers.IO) {
        getAccountsInfoSync(context)
    }
}

/**
 * Fetches and saves the whole account info again only to read its key field, then decrypts and
 * saves that key.
 */
fun remoteGetAesSignKeyAndSaveSync(context: Context): AesSignKey? {
    return kotlin.runCatching {
        val result = doRemoteGetAccountsInfoAndSaveSync(context)
        aesSignKeyDecryptAndSaveSync(context, result?.key)
    }.getOrNull()
}

/**
 * The device secret is the decryption seed, and a null key is passed on as an empty string. A null
 * or empty decryption yields null without saving. The decrypted text is saved before it is parsed,
 * so a parse failure still leaves it saved while this returns null; any exception from the secret
 * lookup or decryption also yields null.
 */
fun aesSignKeyDecryptAndSaveSync(context: Context, key: String?): AesSignKey? {
    return kotlin.runCatching {
        val seed = getDeviceSecretSync(context)
        rsaDecrypt(seed, key.orEmpty())?.takeIf { it.isNotEmpty() }?.let {
            PersonalShareInfo.getInstance().updateWalletAesSignKeySaved(context, it)
            JsonUtil.fromJson(it, AesSignKey::class.java)
        }
    }.getOrNull()

}

fun getAesSignKeySavedSync(context: Context): AesSignKey? {
    return PersonalShareInfo.getInstance().getWalletAesSignKeySaved(context)
}

/**
 * Same cache-first order as getAccountsInfoSync: the remote path runs only when no key is saved.
 */
fun getAesSignKeySync(context: Context): AesSignKey? {
    return getAesSignKeySavedSync(context) ?: run {
        remoteGetAesSignKeyAndSaveSync(context)
    }
}

fun remoteCheckWalletAccountBindFlow(context: Context): Flow<AccountDoBindResponse?> = flow {
    emit(remoteCheckWalletAccountBind(context))
}

suspend fun checkWalletAccountBind(context: Context): AccountDoBindResponse? {
    // Uses saved account info where present; returns null when there is no info, when no fund
    // account is found in it, or when that account reports isIllegal.
    return getAccountsInfo(context)?.let { accountsInfoResult ->
        findFundAccount(findFundAccounts(accountsInfoResult))?.let { accountDoBindResponse ->
            if (!accountDoBindResponse.isIllegal()) {
                accountDoBindResponse
            } else {
                null
            }
        }
    }
}

suspend fun remoteCheckWalletAccountBind(context: Context): AccountDoBindResponse? {
    // Same filtering as checkWalletAccountBind, but account info is always fetched from the server
    // first, which also replaces the saved copy and the sign key.
    return remoteGetAccountsInfoAndSave(context)?.let { accountsInfoResult ->
        findFundAccount(findFundAccounts(accountsInfoResult))?.let { accountDoBindResponse ->
            if (!accountDoBindResponse.isIllegal()) {
                accountDoBindResponse
            } else {
                null
            }
        }
    }
}

// 本地优化 使用getAccountsInfo 降低请求
fun checkWalletAccountBindFlow(context: Context): Flow<AccountDoBindResponse?> = flow {
    // A non-null local result is emitted without a request; any null from the local check,
    // including an illegal or missing account, costs one server round trip.
    emit(checkWalletAccountBind(context) ?: remoteCheckWalletAccountBind(context))
}

fun preBindWalletAccountFlow(context: Context, password: String): Flow<Pair<String?, AccountPreBindResponse>?> = flow {
    // Emits null if the pre-bind request throws; otherwise the pair from the server call is passed
    // through unchanged.
    emit(kotlin.runCatching {
        remotePostAccountPreBind(context, password)
    }.getOrNull())
}

fun requestAlipayBindFlow(activity: Activity, nonce: String, accountPreBindResponse: AccountPreBindResponse): Flow<Pair<String, AccountPreBindResponse>> = flow {
    emit(Pair(
        nonce,
        AccountPreBindResponse(
            if ("workplus" == walletProvider) {
                accountPreBindResponse.code ?: "workplus"
            } else {
                // Only an exception becomes an empty string here; a null result delivered by the
                // callback stays null.
                kotlin.runCatching {
                    AuthV2BizReq().also { req ->
                        req.setAuthInfo(accountPreBindResponse.code)
                    }.let { req ->
                        AuthV2Task(activity).let { task ->
                            suspendCancellableCoroutine<String?> { cont ->
                                task.execute(req) { result ->
                                    cont.resume(result)
                                }
                                cont.invokeOnCancellation { cont.cancel(it) }
                            }
                        }
                    }
                }.getOrDefault("")
            },
            accountPreBindResponse.pin_id
        )))
}

fun bindWalletAccountFlow(context: Context, nonce: String, accountPreBindResponse: AccountPreBindResponse): Flow<AccountDoBindResponse?> = flow {
    emit(kotlin.runCatching {
        // The account info refresh runs only after a non-null bind result. That refresh catches
        // its own errors, so the bind result is emitted even when the refresh fails.
        remotePostAccountDoBind(context, nonce, accountPreBindResponse)?.also {
            remoteGetAccountsInfoAndSave(context)
        }
    }.getOrNull())
}

fun unBindWalletAccountFlow(context: Context, password: String, accountDoBindResponse: AccountDoBindResponse): Flow<String?> = flow {
    emit(kotlin.runCatching {
        // As with binding, a non-null unbind result triggers a refresh of the saved account info
        // and sign key before it is emitted.
        remotePostAccountUnBind(context, password, accountDoBindResponse)?.also {
            remoteGetAccountsInfoAndSave(context)
        }
    }.getOrNull())
}

fun walletKeepTransactionsFlow(context: Context): Flow<KeepTransactionsResponse?> = flow {
    emit(kotlin.runCatching {
        remoteGetKeepTransactions(context)
    }.getOrNull())
}

fun giveRedPacketsFlow(context: Context, assetsGiveRedPacketsRequestJson: AssetsGiveRedPacketsRequestJson): Flow<AssetsRedPacketsResponse?> = flow {
    emit(kotlin.runCatching {
        remotePostGiveRedPackets(context, assetsGiveRedPacketsRequestJson)
    }.getOrNull())
}

fun requestAlipayPaymentFlow(activity: Activity, assetsRedPacketsResponse: AssetsRedPacketsResponse): Flow<Pair<String?, AssetsRedPacketsResponse>> = flow {
    emit(Pair(
        if ("workplus" == walletProvider) {
            assetsRedPacketsResponse.paymentTicket ?: "workplus"
        } else {
            kotlin.runCatching {
                PayV2BizReq().also { req ->
                    req.orderInfo = assetsRedPacketsResponse.paymentTicket
                }.let { req ->
                    PayV2Task(activity).let { task ->
                        suspendCancellableCoroutine<String?> { cont ->
                            // The SDK's result string is empty when nothing was paid.
                            task.execute(req, object : PayV2Callback {
                                override fun onResult(result: Map<String, String>) {
                                    // Only the "result" entry of the callback map is kept; a
                                    // missing entry resumes with null, which getOrDefault leaves
                                    // as it is because it replaces only exceptions.
                                    cont.resume(result["result"])
                                }
                            })
                            cont.invokeOnCancellation { cont.cancel(it) }
                        }
                    }
                }
            }.getOrDefault("")
        },
        assetsRedPacketsResponse
    ))
}

fun redPacketsConfirmFlow(context: Context, id: String, amount: Long): Flow<AssetsRedPacketsResponse?> = flow {
    emit(kotlin.runCatching {
        remotePostRedPacketsConfirm(context, id, amount)
    }.getOrNull())
}

fun redPacketsCancelFlow(context: Context, id: String): Flow<String?> = flow {
    emit(kotlin.runCatching {
        remotePostRedPacketsCancel(context, id)
    }.getOrNull())
}

suspend fun redPacketsGrabAndCheck(context: Context, id: String, retryTimes: Int = 0): AssetsRedPacketsResponse? {
    // Each grab counts its own tries: the first request is try 0 and each recursive retry adds
    // one, and recursion stops at 3. That allows four grab requests at most, at counts 0, 1, 2
    // and 3, and grabs running at once don't share the count.
    var result = remotePostRedPacketsGrab(context, id)
    // retry the grab until a ticket is returned, at most 3 times
    if (result?.grabTicket.isNullOrEmpty() && retryTimes < 3) {
        // Each level keeps the response from the deepest call, so the returned value comes from
        // the final try, not the first.
        result = redPacketsGrabAndCheck(context, id, retryTimes + 1)
    }
    // Once the tries run out, the last response is returned even if its ticket is still empty, or
    // null if the last grab returned null. An exception from any grab ends the retries and
    // propagates.
    return result
}

fun redPacketsGrabFlow(context: Context, id: String): Flow<AssetsRedPacketsResponse?> = flow {
    emit(kotlin.runCatching {
        // An exception from any of the grab tries ends them all and becomes a single null
        // emission.
        redPacketsGrabAndCheck(context, id)
    }.getOrNull())
}

suspend fun redPacketsCollectAndCheck(context: Context, id: String, collectRequest: AssetsCollectRedPacketsRequestJson): AssetsRedPacketsResponse? {
    val result = remotePostRedPacketsCollect(context, id, collectRequest)
    // on these statuses, grab again for a fresh ticket and collect with it
    when (result?.status) {
        // These statuses get one regrab and one more collect; the second collect's response is
        // returned as it is, whatever its status, with no further loop.
        250108, 250110, 250111, 250112 -> {
            // A null grab result, or one without a ticket, falls back to the first collect
            // response, so the caller still sees the original status.
            val grabResult = redPacketsGrabAndCheck(context, id) ?: return result
            if (!grabResult.grabTicket.isNotNullAndEmpty()) {
                return result
            }
            // The second request is built from the grab result, and the caller's request is not
            // reused. If the builder returns null, the null assertion throws, and
            // redPacketsCollectFlow turns that into a null emission.
            val request = AssetsCollectRedPacketsRequestJsonBuilder.buildFromAssetsRedPacketsResponse(context, grabResult)!!
            return remotePostRedPacketsCollect(context, id, request)
        }
        else -> return result
    }
}

fun redPacketsCollectFlow(context: Context, id: String, assetsCollectRedPacketsRequestJson: AssetsCollectRedPacketsRequestJson): Flow<AssetsRedPacketsResponse?> = flow {
    emit(kotlin.runCatching {
        redPacketsCollectAndCheck(context, id, assetsCollectRedPacketsRequestJson)
    }.getOrNull())
}

fun getRedPacketsDetailFlow(context: Context, id: String): Flow<AssetsRedPacketsResponse?> = flow {
    emit(kotlin.runCatching {
        remoteGetRedPacketsDetail(context, id)
    }.getOrNull())
}

/**
 * Like the other read flows that follow, a failed request is emitted as null, so collectors get no
 * error details and can't tell a failure from a null server answer.
 */
fun getPaySettingsFlow(context: Context): Flow<PaymentSettingsResponse?> = flow {
    emit(kotlin.runCatching {
        remoteGetPaySettings(context)
    }.getOrNull())
}

fun getTransactionCoversFlow(context: Context, transactionCoversRequestJson: TransactionCoversRequestJson): Flow<TransactionCoversResult?> = flow {
    emit(kotlin.runCatching {
        remoteGetTransactionCovers(context, transactionCoversRequestJson)
    }.getOrNull())
}

fun getBillingListFlow(context: Context, billingListRequestJson: BillingListRequestJson): Flow<BillingListResponse?> = flow {
    emit(kotlin.runCatching {
        remoteGetBillingList(context, billingListRequestJson)
    }.getOrNull())
}

fun getBillingStatisticsDetailsFlow(context: Context, statisticsRequestJson: BillingStatisticsRequestJson): Flow<BillingStatisticsDetailsResponse?> = flow {
    emit(kotlin.runCatching {
        remoteGetBillingStatisticsDetails(context, statisticsRequestJson)
    }.getOrNull())
}
