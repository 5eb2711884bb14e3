/*
 * Synchronous HTTP calls for device and domain authentication: each builds a URL from
 * UrlConstantManager, runs a GET or POST through HttpURLConnectionComponent, and on network
 * success replaces the raw body in the HttpResult with a parsed response object. Public key
 * lookups fill the URL with either the login user's id and access token or the configured device
 * and domain ids. Fetching the device secret takes two POSTs to the same endpoint in a fixed
 * order: first a signed request for a ticket, then a request carrying that ticket, signed with the
 * encrypt key plus the server's nonce. Failures come back inside the HttpResult rather than as
 * exceptions, so callers must check its success flags.
 */
package com.selnotro.atwork.api.sdk.auth

import android.content.Context

import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.auth.model.DeviceSecretRequest
import com.selnotro.atwork.api.sdk.auth.model.DeviceSecretTicketResponse
import com.selnotro.atwork.api.sdk.auth.model.DomainAuthRequest
import com.selnotro.atwork.api.sdk.auth.model.DomainAuthResponse
import com.selnotro.atwork.api.sdk.auth.model.GetDevicePublicKeyResponse
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.hmacSha1Hex
import com.selnotro.atwork.infrastructure.utils.encryption.nonce

import java.util.Locale

/**
 * Fills the URL with the login user id and then the access token, in the order the format string's
 * placeholders expect. The body is parsed only when isNetSuccess; otherwise the result is returned
 * unparsed.
 */
fun getUserDevicePublicKeySync(context: Context): HttpResult {
    val url = String.format(UrlConstantManager.getInstance().userDevicePublicKeyUrl, LoginUserInfo.getInstance().getLoginUserId(context), LoginUserInfo.getInstance().getLoginUserAccessToken(context))

    return HttpURLConnectionComponent.getInstance().getHttp(url).apply {
        if (this.isNetSuccess) {
            this.result(NetGsonHelper.fromNetJson(this.result, GetDevicePublicKeyResponse::class.java))
        }
    }
}

/**
 * Variant for callers without user credentials: the URL takes AtworkConfig's device id and domain
 * id. The body is parsed into the same response type as the user lookup.
 */
fun getDevicePublicKeySync(context: Context): HttpResult {
    val url = String.format(
        UrlConstantManager.getInstance().devicePublicKeyUrl,
        AtworkConfig.DEVICE_ID, AtworkConfig.DOMAIN_ID
    )

    return HttpURLConnectionComponent.getInstance().getHttp(url).apply {
        if (this.isNetSuccess) {
            this.result(NetGsonHelper.fromNetJson(this.result, GetDevicePublicKeyResponse::class.java))
        }
    }
}

/**
 * The order of the two calls is fixed because the second signature is keyed with encryptKey plus
 * the server nonce, which only exists after the ticket response. If the first call is not a
 * request success, both ticket and server nonce are empty strings, and the second call still goes
 * out with them.
 */
fun getDeviceSecretByTicketSync(context: Context, encryptKey: String): HttpResult {
    val (nonce, ts, signature) = generateSignature(encryptKey)
    val ticketResponse = deviceSecretTicketSync(
        context, DeviceSecretRequest(timestamp = ts, nonce = nonce, signature = signature)
    )

    // Destructures a Pair. This yields nulls when the cast to DeviceSecretTicketResponse fails or
    // its result is missing.
    val (ticket, serverNonce) = if (ticketResponse.isRequestSuccess) {
        (ticketResponse.resultResponse as? DeviceSecretTicketResponse)?.result.let { result ->
            result?.ticket to result?.nonce
        }
    } else {
        "" to ""
    }

    val (nonce2, ts2, signature2) = generateSignature(encryptKey + serverNonce)
    val r = deviceSecretSync(
        context, DeviceSecretRequest(timestamp = ts2, ticket = ticket, nonce = nonce2, signature = signature2)
    )

    // apply changes r itself, so the returned r carries the parsed body whenever isNetSuccess
    // holds.
    if (r.isNetSuccess) {
        r.apply {
            this.result(NetGsonHelper.fromNetJson(this.result, GetDevicePublicKeyResponse::class.java))
        }
    }

    return r
}

/**
 * Returns a Triple of nonce, timestamp in milliseconds and signature. Sorting orders the three
 * parts lexicographically, not by position: device id "d1", ts 1700 and nonce "ab" sort to
 * ["1700","ab","d1"], so the signed text is "1700abd1". The Locale.ROOT lowercasing keeps the hex
 * output independent of the device locale. The !! throws NullPointerException if
 * AtworkConfig.DEVICE_ID is null.
 */
private fun generateSignature(str: String): Triple<String, Long, String> {
    val nonce = nonce()
    val ts = TimeUtil.getCurrentTimeInMillis()
    // HMAC-SHA1 keyed with str over the sorted concatenation of deviceId, ts and nonce
    val signature = str.hmacSha1Hex(
        listOf(AtworkConfig.DEVICE_ID!!, ts.toString(), nonce)
            .sorted()
            .reduce { acc, s -> acc + s }
    )
        .lowercase(Locale.ROOT)
    return Triple(nonce, ts, signature)
}

/**
 * Posts the request as JSON to deviceSecretUrl and parses a successful body as
 * DeviceSecretTicketResponse. getDeviceSecretByTicketSync reads the ticket and nonce from that
 * parsed response.
 */
private fun deviceSecretTicketSync(
    context: Context,
    deviceSecretRequest: DeviceSecretRequest
): HttpResult {
    val url = UrlConstantManager.getInstance().deviceSecretUrl

    return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(deviceSecretRequest))
        .apply {
            if (this.isNetSuccess) {
                this.result(NetGsonHelper.fromNetJson(this.result, DeviceSecretTicketResponse::class.java))
            }
        }
}

/**
 * Uses the same endpoint as deviceSecretTicketSync. The two calls differ only in the request
 * fields, since this one carries the ticket, and in the type the body is parsed into.
 */
private fun deviceSecretSync(
    context: Context,
    deviceSecretRequest: DeviceSecretRequest
): HttpResult {
    val url = UrlConstantManager.getInstance().deviceSecretUrl

    return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(deviceSecretRequest))
        .apply {
            if (this.isNetSuccess) {
                this.result(NetGsonHelper.fromNetJson(this.result, GetDevicePublicKeyResponse::class.java))
            }
        }
}

/**
 * The access token goes into the URL and the serialized DomainAuthRequest becomes the POST body.
 */
fun userDomainAuthSync(context: Context, domainAuthRequest: DomainAuthRequest): HttpResult {
    val url = String.format(UrlConstantManager.getInstance().userDomainAuthUrl, LoginUserInfo.getInstance().getLoginUserAccessToken(context))

    return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(domainAuthRequest)).apply {
        if (this.isNetSuccess) {
            this.result(NetGsonHelper.fromNetJson(this.result, DomainAuthResponse::class.java))
        }
    }
}

/**
 * Unlike userDomainAuthSync, no user credentials go into the URL. Otherwise it is the same POST
 * and parse.
 */
fun domainAuthSync(context: Context, domainAuthRequest: DomainAuthRequest): HttpResult {
    val url = String.format(UrlConstantManager.getInstance().domainAuthUrl)

    return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(domainAuthRequest)).apply {
        if (this.isNetSuccess) {
            this.result(NetGsonHelper.fromNetJson(this.result, DomainAuthResponse::class.java))
        }
    }
}
