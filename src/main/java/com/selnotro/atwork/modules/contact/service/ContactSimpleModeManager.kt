/*
 * Supplies the contact lists of simple contact mode from local data.
 */
package com.selnotro.atwork.modules.contact.service

import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.w6s.ctxApp

/** The contact lists of the simple contact mode. */
object ContactSimpleModeManager {

    /** Calls back on the calling thread with the federation's contact list, sorted by name. */
    fun fetchFederationData(federationSerialNo: String, callback: (List<ShowListItem>?) -> Unit) {
        // The callback runs before this returns. Uppercase titles make the sort ignore case, so
        // "ann" comes before "Bob".
        callback(FederationManager.queryLocalUsers(ctxApp, federationSerialNo).sortedBy { it.title.uppercase() })
    }
}
