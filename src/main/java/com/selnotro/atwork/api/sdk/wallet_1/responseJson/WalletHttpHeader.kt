/*
 * Each header value stays null when the answer lacks it.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

/** The signature headers of a wallet answer. */
class WalletHttpHeader {
    var timestamp: Long? = null
    var nonce: String? = null
    var signature: String? = null
}
