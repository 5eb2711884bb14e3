package com.selnotro.atwork.api.sdk.wallet_1.requestJson

/** A wallet request body: the AES cipher text (Base64) of its JSON. */
class WalletEncryptRequestJson(val data: String)
