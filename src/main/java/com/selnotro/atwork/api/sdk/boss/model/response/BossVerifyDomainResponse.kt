/*
 * Gson fills result from the answer's "result" object. validity is a nullable Long, so an absent
 * field reads as null rather than zero.
 */
package com.selnotro.atwork.api.sdk.boss.model.response

import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

class BossVerifyDomainResponse : BasicResponseJSON() {

    @SerializedName("result")
    var result: BossVerifyDomainResult? = null
}

/** Until when (ms) the domain is valid; absent when it is not. */
data class BossVerifyDomainResult(
    @SerializedName("validity")
    val validity: Long?
)
