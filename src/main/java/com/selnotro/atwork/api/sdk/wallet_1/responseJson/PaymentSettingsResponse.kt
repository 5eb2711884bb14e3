package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

/** The most (cents) one may pay a day. */
class PaymentSettingsResponse(val payerPayAmountPerDayLimit: Long?) : BasicResponseJSON()
