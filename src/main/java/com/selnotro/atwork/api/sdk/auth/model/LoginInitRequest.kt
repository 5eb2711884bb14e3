package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.google.gson.annotations.SerializedName

/**
 * 设备登录前置接口的Request
 */
data class LoginInitRequest(
        @SerializedName("domain_id")
        private val domainId: String = AtworkConfig.DOMAIN_ID,
        @SerializedName("device_id")
        private val deviceId: String = AtworkConfig.getDeviceId()
)
