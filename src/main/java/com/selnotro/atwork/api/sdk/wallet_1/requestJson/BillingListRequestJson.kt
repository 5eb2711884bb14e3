package com.selnotro.atwork.api.sdk.wallet_1.requestJson

/** The records of one type, such as TYPE_EXPENDITURE. */
class BillingListRequestJson(val type: Int)
