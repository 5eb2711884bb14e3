/*
 * Wallet server calls go over two channels. Account info and init go through devicePost, which
 * sends only device headers, and through plainResult, which throws on any failure. Every other
 * call goes through walletPostSync, which AES-encrypts the body with the first key of
 * getAesKeyAndSignKeySync and builds the auth header from that same ciphertext.
 * getStringResultAndCheck then reduces the answer to a JSON string or null, and walletPost maps
 * that string to the response class on Dispatchers.IO. Binding takes two calls: pre-bind returns
 * the nonce and the code, and do-bind sends both back.
 */
package com.selnotro.atwork.modules.wallet_1.data

import android.content.Context

import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsCollectRedPacketsRequestJson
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
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.WalletResp
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.WalletRespResult
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountsInfoResult
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.auth.service.getDeviceSecretSync
import com.selnotro.atwork.modules.wallet_1.util.getAesKeyAndSignKeySync
import com.selnotro.atwork.modules.wallet_1.util.getDeviceAuthHeaderMap
import com.selnotro.atwork.modules.wallet_1.util.getStringResultAndCheck
import com.selnotro.atwork.modules.wallet_1.util.getWalletAuthHeaderMap
import com.selnotro.atwork.modules.wallet_1.util.getWalletRespHeader
import com.selnotro.atwork.modules.wallet_1.util.wrapAesEncrypt
import com.selnotro.atwork.modules.wallet_1.util.wrapRsaEncryptPassword

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The account info carries the wallet key itself, so it is asked with the device's signature and
 * answered in plain JSON. Throws when there is no account yet.
 */
fun remoteGetAccountsInfoSync(context: Context): AccountsInfoResult {
    // This blocks the calling thread on the network, so it must run off the main thread.
    val result = plainResult(devicePost(UrlConstantManager.getInstance().walletAccountsUrl))
    // The untyped result is serialized and parsed again to reach the typed AccountsInfoResult.
    return JsonUtil.fromJson(JsonUtil.toJson(result), AccountsInfoResult::class.java) ?: throw HttpResultException(-1, "no account info")
}

fun remotePostInitAccountSync(context: Context): Any? {
    // Returns the untyped result as it is; any failure has already thrown inside plainResult.
    return plainResult(devicePost(UrlConstantManager.getInstance().walletAccountsInitUrl))
}

/** The first of the pair is the answer's nonce, which the bind sends back. */
suspend fun remotePostAccountPreBind(context: Context, password: String): Pair<String?, AccountPreBindResponse>? = withContext(Dispatchers.IO) {
    // The password is RSA-wrapped with the device secret, and walletPostSync then AES-encrypts the
    // whole body.
    val body = mapOf("password" to wrapRsaEncryptPassword(getDeviceSecretSync(context), password))
    val walletResp = walletPostSync(context, UrlConstantManager.getInstance().walletAccountPreBindUrl, body)
    // Null when getStringResultAndCheck gives null; otherwise the nonce comes from the response
    // header, not from the body.
    getStringResultAndCheck(context, walletResp)?.let { JsonUtil.fromJson(it, AccountPreBindResponse::class.java) }?.let { walletResp.header.nonce to it }
}

suspend fun remotePostAccountDoBind(context: Context, nonce: String, resp: AccountPreBindResponse): AccountDoBindResponse? {
    // Sends back the pre-bind nonce together with the code and pin_id from the pre-bind answer, so
    // this call must follow remotePostAccountPreBind.
    val body = mapOf("nonce" to nonce, "code" to resp.code, "pin_id" to resp.pin_id)
    // walletPost switches to Dispatchers.IO itself, so this function needs no withContext.
    return walletPost(context, UrlConstantManager.getInstance().walletAccountBindUrl, body, AccountDoBindResponse::class.java)
}

/** The checked answer's JSON, with its status and message. */
suspend fun remotePostAccountUnBind(context: Context, password: String, account: AccountDoBindResponse): String? = withContext(Dispatchers.IO) {
    // Uses the same password wrapping as pre-bind, plus the provider of the account being unbound.
    val body = mapOf("password" to wrapRsaEncryptPassword(getDeviceSecretSync(context), password), "provider" to account.provider)
    getStringResultAndCheck(context, walletPostSync(context, UrlConstantManager.getInstance().walletAccountUnBindUrl, body))
}

/**
 * Sends no body fields, but the null body still passes through wrapAesEncrypt and the signed
 * headers.
 */
suspend fun remoteGetKeepTransactions(context: Context): KeepTransactionsResponse? =
    walletPost(context, UrlConstantManager.getInstance().walletKeepTransactionsUrl, null, KeepTransactionsResponse::class.java)

suspend fun remotePostGiveRedPackets(context: Context, request: AssetsGiveRedPacketsRequestJson): AssetsRedPacketsResponse? =
    walletPost(context, UrlConstantManager.getInstance().walletGiveRedPacketsUrl, request, AssetsRedPacketsResponse::class.java)

/**
 * The body is the single-field map {"amount": amount}.
 */
suspend fun remotePostRedPacketsConfirm(context: Context, id: String, amount: Long): AssetsRedPacketsResponse? =
    walletPost(context, redPacketUrl(id, "confirm"), mapOf("amount" to amount), AssetsRedPacketsResponse::class.java)

/**
 * Returns the checked JSON string rather than a typed object, as unbind does.
 */
suspend fun remotePostRedPacketsCancel(context: Context, id: String): String? = withContext(Dispatchers.IO) {
    getStringResultAndCheck(context, walletPostSync(context, redPacketUrl(id, "cancel"), null))
}

/**
 * Grab, collect and detail share one URL template and differ only in the action word.
 */
suspend fun remotePostRedPacketsGrab(context: Context, id: String): AssetsRedPacketsResponse? =
    walletPost(context, redPacketUrl(id, "grab"), null, AssetsRedPacketsResponse::class.java)

suspend fun remotePostRedPacketsCollect(context: Context, id: String, request: AssetsCollectRedPacketsRequestJson): AssetsRedPacketsResponse? =
    walletPost(context, redPacketUrl(id, "collect"), request, AssetsRedPacketsResponse::class.java)

suspend fun remoteGetRedPacketsDetail(context: Context, id: String): AssetsRedPacketsResponse? =
    walletPost(context, redPacketUrl(id, "detail"), null, AssetsRedPacketsResponse::class.java)

suspend fun remoteGetPaySettings(context: Context): PaymentSettingsResponse? =
    walletPost(context, UrlConstantManager.getInstance().walletPaySettingsUrl, null, PaymentSettingsResponse::class.java)

suspend fun remoteGetTransactionCovers(context: Context, request: TransactionCoversRequestJson): TransactionCoversResult? =
    walletPost(context, UrlConstantManager.getInstance().walletCoversUrl, request, TransactionCoversResult::class.java)

suspend fun remoteGetBillingList(context: Context, request: BillingListRequestJson): BillingListResponse? =
    walletPost(context, UrlConstantManager.getInstance().walletBillingsUrl, request, BillingListResponse::class.java)

suspend fun remoteGetBillingStatisticsDetails(context: Context, request: BillingStatisticsRequestJson): BillingStatisticsDetailsResponse? =
    walletPost(context, UrlConstantManager.getInstance().walletBillingStatisticsUrl, request, BillingStatisticsDetailsResponse::class.java)

/** The head of the billing list: this month's totals. */
fun getRecordHeadData(context: Context): Flow<BillingStatisticsDetailsResponse> = flow {
    // Zeroes every field below the day of the month in the device's default time zone, so any
    // moment maps to midnight on the first day of its month.
    val monthStart = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    // Emits nothing when the call returns null; as a cold flow, it sends a new request for each
    // collector.
    remoteGetBillingStatisticsDetails(context, BillingStatisticsRequestJson(monthStart))?.let { emit(it) }
}

/**
 * Fills the template's placeholders with the id and then the action, e.g. 42 and "grab".
 */
private fun redPacketUrl(id: String, action: String): String =
    String.format(UrlConstantManager.getInstance().walletRedPacketUrl, id, action)

/**
 * Posts with no body; getDeviceAuthHeaderMap builds the headers from AtworkConfig.DEVICE_ID.
 */
private fun devicePost(url: String): HttpResult =
    HttpURLConnectionComponent.getInstance().postHttp(url, null, null, getDeviceAuthHeaderMap(AtworkConfig.DEVICE_ID))

/** The result of a plain answer; throws on any failure. */
private fun plainResult(httpResult: HttpResult): Any? {
    // A network failure, or a body that parses to null, throws the converted HTTP error.
    val body = httpResult.takeIf { it.isNetSuccess }?.let { JsonUtil.fromJson(it.result, WalletRespResult::class.java) }
        ?: throw NetworkHttpResultErrorHandler.toException(httpResult)
    // Status 0 means success. A null status also lands here and reports -1; a status of 3 throws
    // code 3 with the body's message.
    if (body.status != 0) {
        throw HttpResultException(body.status ?: -1, body.message)
    }
    return body.result
}

/** Posts the body AES-encrypted and signed with the wallet key; the answer is still to be checked. */
private fun walletPostSync(context: Context, url: String, body: Any?): WalletResp {
    // The auth header map is built from this exact json string, so the body must not change
    // between encrypting and posting.
    val json = wrapAesEncrypt(getAesKeyAndSignKeySync(context).first, body)
    val httpResult = HttpURLConnectionComponent.getInstance().postHttp(url, json, null, getWalletAuthHeaderMap(AtworkConfig.DEVICE_ID, json))
    // Only transport failures throw here; the wallet status and the signature are left to
    // getStringResultAndCheck.
    val result = httpResult.takeIf { it.isNetSuccess }?.let { JsonUtil.fromJson(it.result, WalletRespResult::class.java) }
        ?: throw NetworkHttpResultErrorHandler.toException(httpResult)
    // The response headers travel with the body because pre-bind reads its nonce from them.
    return WalletResp(result, getWalletRespHeader(httpResult))
}

/** The checked answer as [clazz], its status included; null when its signature is refused. */
private suspend fun <T> walletPost(context: Context, url: String, body: Any?, clazz: Class<T>): T? = withContext(Dispatchers.IO) {
    // The blocking steps run inside withContext(Dispatchers.IO), so callers may suspend on the
    // main thread.
    getStringResultAndCheck(context, walletPostSync(context, url, body))?.let { JsonUtil.fromJson(it, clazz) }
}
