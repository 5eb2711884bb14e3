/*
 * Parsed login-init reply. result starts as an empty Result, so it is non-null unless the JSON
 * sets it to null.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.google.gson.annotations.SerializedName

/**
 * 设备登录前置接口的Response
 */
class LoginInitResp : BasicResponseJSON() {

    @SerializedName("result")
    var result = Result()

    inner class Result {

        @SerializedName("secret")
        var secret : String = ""
            // Other code can read secret but not assign it; Gson sets it by reflection.
            private set

        @SerializedName("expire_time")
        private var expireTime = -1L

    }
}
