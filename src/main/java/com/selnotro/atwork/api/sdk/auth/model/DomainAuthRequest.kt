package com.selnotro.atwork.api.sdk.auth.model

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.google.gson.annotations.SerializedName

/**
 * “域鉴权”接口的请求信息
 */
data class DomainAuthRequest(
    @SerializedName("device_id") private val deviceId: String = AtworkConfig.DEVICE_ID,
    @SerializedName("domain_id") private val domainId: String = AtworkConfig.DOMAIN_ID,
    @SerializedName("access_key") private val accessKey: String,
    @SerializedName("timestamp") private val timestamp: Long,
    @SerializedName("nonce") private val nonce: String,
    @SerializedName("signature") private val signature: String,
    @SerializedName("signature_algo") private val signatureAlgo: String = "HMAC-SHA1"
)
