package com.selnotro.atwork.api.sdk.wallet_1.responseJson

class RedPacket(val redPacketId: String?)
