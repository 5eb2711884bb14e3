package com.selnotro.atwork.api.sdk.wallet_1.requestJson

/** The totals since [since] (ms). */
class BillingStatisticsRequestJson(val since: Long)
