/*
 * Names the kinds of red packet, and the notices about them, as lower-case constants.
 */
package com.selnotro.atwork.infrastructure.model.wallet_1

enum class RedEnvelopeType {
    random_red_packet,
    normal_red_packet,
    red_packet_collected,
    red_packet_refund,
    red_packet_partial_refund
}
