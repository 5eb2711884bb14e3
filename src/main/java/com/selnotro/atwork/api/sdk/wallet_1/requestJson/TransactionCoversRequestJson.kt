package com.selnotro.atwork.api.sdk.wallet_1.requestJson

/** The red-packet covers a packet of this amount (cents) may use. */
class TransactionCoversRequestJson(val amount: Long)
