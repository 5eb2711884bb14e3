/*
 * Subclasses inherit grantType, which Gson writes under the JSON key "grant_type".
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.google.gson.annotations.SerializedName

/** Base of the login token requests; each kind of login sets its grant type. */
open class LoginTokenRequest {
    @SerializedName("grant_type")
    var grantType: String? = null
}
