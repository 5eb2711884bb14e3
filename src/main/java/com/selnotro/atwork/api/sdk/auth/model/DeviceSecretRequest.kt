package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.google.gson.annotations.SerializedName

/**
 * “获取设备登录凭证ticket”接口的请求信息
 */
data class DeviceSecretRequest(
    @SerializedName("device_id") private val deviceId: String = AtworkConfig.DEVICE_ID,
    @SerializedName("domain_id") private val domainId: String = AtworkConfig.DOMAIN_ID,
    @SerializedName("device_platform") private val platform: String = "android",
    @SerializedName("timestamp") private val timestamp: Long,
    @SerializedName("ticket") private val ticket: String? = null,
    @SerializedName("nonce") private val nonce: String,
    @SerializedName("signature") private val signature: String
)
