/*
 * Gson-mapped response carrying the device public key result, which is nullable.
 */
package com.selnotro.atwork.api.sdk.auth.model

import androidx.annotation.Keep
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult
import com.google.gson.annotations.SerializedName

@Keep
data class GetDevicePublicKeyResponse(
    @SerializedName("result")
    val result: GetDevicePublicKeyResult?
) : BasicResponseJSON()
