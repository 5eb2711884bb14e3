package com.selnotro.atwork.infrastructure.model.wallet_1

enum class RedEnvelopeType {
    random_red_packet
}
