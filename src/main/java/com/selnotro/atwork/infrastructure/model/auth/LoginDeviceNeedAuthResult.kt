/*
 * Maps the server's need_auth answer.
 */
package com.selnotro.atwork.infrastructure.model.auth

import com.google.gson.annotations.SerializedName

/** Whether the device must be authorised before login. */
class LoginDeviceNeedAuthResult {
    /**
     * Stays false when the answer has no need_auth.
     */
    @SerializedName("need_auth")
    var needAuth: Boolean = false
}
