/*
 * A thin layer over the wallet service's pay-settings flow; filterNotNull narrows the element type
 * to a non-null PaymentSettingsResponse.
 */
package com.selnotro.atwork.modules.wallet_1.util

import android.content.Context

import com.selnotro.atwork.api.sdk.wallet_1.responseJson.PaymentSettingsResponse
import com.selnotro.atwork.modules.wallet_1.service.getPaySettingsFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

object PaymentSettingsHelper {

    /** Emits the settings once they load, nothing when they don't. */
    fun getPaymentSettingsFlow(context: Context): Flow<PaymentSettingsResponse> = getPaySettingsFlow(context).filterNotNull()
}
