/*
 * A red-packet answer; either ticket or the packet may be absent.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

class AssetsRedPacketsResponse(val paymentTicket: String?, val grabTicket: String?, val redPacket: RedPacket?) : BasicResponseJSON()
