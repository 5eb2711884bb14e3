/*
 * Pairs a wallet answer's body with its headers.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

/** A wallet answer: its body (result is the AES cipher text, absent on failure) and its signature headers. */
class WalletResp(val result: WalletRespResult, val header: WalletHttpHeader)

/**
 * Any field may be absent, and result is untyped.
 */
class WalletRespResult(val status: Int?, val message: String?, val result: Any?)
