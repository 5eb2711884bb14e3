/*
 * The transactions of one answer as RedPacketInfo entries; the list may be absent.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketInfo

class KeepTransactionsResponse(val transactions: List<RedPacketInfo>?) : BasicResponseJSON()
