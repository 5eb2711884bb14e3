/*
 * Builds the collect request from a grab answer's ticket.
 */
package com.selnotro.atwork.api.sdk.wallet_1.requestJson

import android.content.Context

import com.selnotro.atwork.api.sdk.wallet_1.responseJson.AssetsRedPacketsResponse

class AssetsCollectRedPacketsRequestJson(val grabTicket: String)

object AssetsCollectRedPacketsRequestJsonBuilder {

    /** Null when the grab gave no ticket. */
    fun buildFromAssetsRedPacketsResponse(context: Context, response: AssetsRedPacketsResponse): AssetsCollectRedPacketsRequestJson? {
        // A null grabTicket gives null rather than a request, so callers must check before
        // sending.
        return response.grabTicket?.let { AssetsCollectRedPacketsRequestJson(it) }
    }
}
