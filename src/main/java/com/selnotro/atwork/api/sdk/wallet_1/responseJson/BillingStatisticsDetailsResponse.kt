package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

import java.io.Serializable

/** Totals (cents) of what came in and what was paid out. */
class BillingStatisticsDetailsResponse(val income: Long?, val expenditure: Long?) : BasicResponseJSON(), Serializable
