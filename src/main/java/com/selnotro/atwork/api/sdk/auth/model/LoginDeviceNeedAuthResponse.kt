/*
 * Gson-mapped response whose LoginDeviceNeedAuthResult stays null unless the JSON supplies a
 * result field.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.model.auth.LoginDeviceNeedAuthResult
import com.google.gson.annotations.SerializedName

class LoginDeviceNeedAuthResponse : BasicResponseJSON() {

    @SerializedName("result")
    var result: LoginDeviceNeedAuthResult? = null
}
