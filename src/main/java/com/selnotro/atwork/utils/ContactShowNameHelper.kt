/*
 * Looks up a user's display name in FederationManager's local store only, by the domain and user
 * id in the params.
 */
package com.selnotro.atwork.utils

import com.selnotro.atwork.manager.model.SetReadableNameParams
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.w6s.ctxApp

object ContactShowNameHelper {

    /** Shows the user's name as the local store keeps it; the user's id while it keeps none. */
    @JvmStatic
    fun setReadableNames(params: SetReadableNameParams) {
        // When the store has no such user, or the user has no title, the text shows userId. userId
        // may be null, which leaves the text empty.
        params.textView.text = FederationManager.queryLocalUserOrNull(ctxApp, params.domainId, params.userId)?.title ?: params.userId
    }

    /** The user's name as the local store keeps it; the user's id while it keeps none. */
    @JvmStatic
    fun getReadableNameSync(params: SetReadableNameParams): String =
        FederationManager.queryLocalUserOrNull(ctxApp, params.domainId, params.userId)?.title ?: params.userId.orEmpty()
}
