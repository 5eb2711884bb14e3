/*
 * postServiceAppLogSync serialises this with JsonUtil. Each property goes out under its
 * SerializedName key, so code, for example, is sent as "org_code".
 */
package com.selnotro.atwork.api.sdk.app.requestJson

import com.google.gson.annotations.SerializedName

/** Who read a service app's article: the body of its view log. */
class ServiceAppLogRequest {
    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("org_code")
    var code: String? = null

    @SerializedName("path")
    var path: String? = null

    @SerializedName("path_name")
    var pathName: String? = null
}
