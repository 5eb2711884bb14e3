/*
 * Gson-mapped response whose result holds a SecretTicketResult, or stays null when the JSON has
 * none.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.google.gson.annotations.SerializedName

class DeviceSecretTicketResponse : BasicResponseJSON() {

    @SerializedName("result")
    var result: SecretTicketResult? = null
}
