package com.selnotro.atwork.api.sdk.wallet_1.requestJson

/** A red packet to give: its whole amount (cents) split among count people. */
class AssetsGiveRedPacketsRequestJson(val amount: Long, val count: Int)
