/*
 * Login token request fixed to the security_code grant, with an optional principal and IP.
 * userDeviceAuthenticated is private and defaults to true.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.google.gson.annotations.SerializedName

class LoginWithMobileRequest(
        @SerializedName("client_principal")
        var clientPrincipal: String? = null,
        @SerializedName("ip")
        var ip: String? = null,
        @SerializedName("user_device_authenticated")
        private var userDeviceAuthenticated: Boolean = true
) : LoginTokenRequest() {

    init {
        grantType = "security_code"
    }
}
