/*
 * Gson-mapped nonce and ticket pair, returned inside DeviceSecretTicketResponse.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.google.gson.annotations.SerializedName

data class SecretTicketResult(

    @SerializedName("nonce")
    var nonce: String,

    @SerializedName("ticket")
    var ticket: String
)
