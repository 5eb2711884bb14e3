/*
 * Fetches the device public-key result from the server synchronously. It uses the user endpoint
 * when someone is logged in and a ticket-based endpoint otherwise, and turns any failed response
 * into a thrown exception.
 */
package com.selnotro.atwork.modules.auth.data

import android.content.Context
import com.selnotro.atwork.api.sdk.auth.getDeviceSecretByTicketSync
import com.selnotro.atwork.api.sdk.auth.getUserDevicePublicKeySync
import com.selnotro.atwork.api.sdk.auth.model.GetDevicePublicKeyResponse
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo

fun remoteGetDeviceSecretSync(context: Context): GetDevicePublicKeyResult {
    val httpResult = if (LoginUserInfo.getInstance().isLogin(context)) {
        getUserDevicePublicKeySync(context)
    } else {
        getDeviceSecretByTicketSync(context, "i:X`boxg1p[wqoUi32IvJX@Tz9/dJy6NHGKpecxNItzb0[:r:6ce72gGei5K199")
    }

    // A value is returned only when the request succeeded and the response is a
    // GetDevicePublicKeyResponse with a non-null result. Otherwise the handler builds the thrown
    // exception from the raw http result.
    return (httpResult.takeIf { it.isRequestSuccess }?.resultResponse as? GetDevicePublicKeyResponse)?.result
        ?: throw NetworkHttpResultErrorHandler.toException(httpResult)
}
