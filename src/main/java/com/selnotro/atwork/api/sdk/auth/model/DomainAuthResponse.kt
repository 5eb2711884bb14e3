/*
 * Gson-mapped domain auth reply whose result carries a timestamp, a nonce, a signature and the
 * algorithm name.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.google.gson.annotations.SerializedName

/**
 * result is non-null in Kotlin, but Gson fills fields by reflection, so a reply without it may
 * still leave it null.
 */
data class DomainAuthResponse(
    @SerializedName("result")
    var result: DomainAuthResult
) : BasicResponseJSON() {

    data class DomainAuthResult(
        @SerializedName("timestamp")
        var timestamp: Long,

        @SerializedName("nonce")
        var nonce: String,

        @SerializedName("signature")
        var signature: String,

        @SerializedName("signature_algo")
        private var signatureAlgo: String
    )
}
