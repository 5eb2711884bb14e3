/*
 * Wraps a single read-only RedPacketStatus in a class of its own.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus

class RedPacketStatusInfo(val status: RedPacketStatus)
