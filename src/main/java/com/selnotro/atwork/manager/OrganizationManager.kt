/*
 * Keeps the user's organisations in a local table and syncs them with the server.
 * checkOrganizationsUpdate fetches the list on an IO coroutine and reads the kept list through
 * getLocalOrganizations. When the two differ it rewrites the table and broadcasts the change, then
 * it makes sure the current org is one of the fetched ones. Each org is stored as its JSON beside
 * its code and read back in insertion order.
 */
package com.selnotro.atwork.manager

import android.content.ContentValues
import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.orgization.Organization
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.organization.event.OrganizationEventDispatcher
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

/** The user's organisations: kept in the local store, checked against the server. */
class OrganizationManager private constructor() {

    /** What a check found: the codes of the orgs that the user now belongs to. */
    class CheckOrgUpdateResult(val orgCodes: ArrayList<String>) : Serializable

    /** Calls back on the calling thread with the results, the kept orgs (a List<Organization>) first. */
    fun getLocalOrganizations(context: Context, callback: (List<Any?>) -> Unit) {
        val orgs = context.w6sDbRead { db ->
            db.rawQuery("SELECT json FROM organization ORDER BY rowid", null).use {
                // Each row is turned into an Organization until the cursor runs out. toList reads
                // them all before use closes the cursor.
                generateSequence { if (it.moveToNext()) JsonUtil.fromJson(it.getString(0), Organization::class.java) else null }.toList()
            }
        }
        // Wrapped in a one-element list, which callers read as it[0].
        callback(listOf(orgs))
    }

    /**
     * Asks the server for the user's orgs in the background. When they differ from the kept ones,
     * keeps them and broadcasts the update; when the current org is none of them, the first one
     * becomes current and that is broadcast too.
     */
    fun checkOrganizationsUpdate(context: Context) {
        // A new scope per call, tied to no lifecycle, on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            val url = String.format(UrlConstantManager.getInstance().organizationsUrl, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
            // A failed or unreadable answer ends here, leaving the table and the current org as
            // they were.
            val remoteOrgs = HttpURLConnectionComponent.getInstance().getHttp(url).resultAs<List<Organization>>() ?: return@launch
            var localOrgs: List<Organization> = emptyList()
            // The callback runs before getLocalOrganizations returns, so localOrgs is filled
            // before the comparison.
            getLocalOrganizations(context) { localOrgs = it[0] as List<Organization> }
            // Compares JSON text, so the same orgs in another order, or with any field changed,
            // count as an update.
            if (JsonUtil.toJson(localOrgs) != JsonUtil.toJson(remoteOrgs)) {
                // Clears the table first, so it ends up holding exactly the remote list, in the
                // server's order.
                context.w6sDbWrite { db ->
                    db.delete("organization", null, null)
                    remoteOrgs.forEach { org ->
                        db.insert("organization", null, ContentValues().apply {
                            put("org_code", org.mOrgCode)
                            put("json", JsonUtil.toJson(org))
                        })
                    }
                }
                // The codes keep the server's order.
                OrganizationEventDispatcher.dispatchOrganizationCheckUpdateEvent(context, CheckOrgUpdateResult(ArrayList(remoteOrgs.map { it.mOrgCode })))
            }
            val currentOrg = PersonalShareInfo.getInstance().getCurrentOrg(context)
            // Runs whether or not the list changed. If the current org is "A" and the server gives
            // [B, C], B becomes current. An empty list never changes it.
            if (remoteOrgs.isNotEmpty() && remoteOrgs.none { it.mOrgCode == currentOrg }) {
                PersonalShareInfo.getInstance().setCurrentOrg(context, remoteOrgs[0].mOrgCode)
                OrganizationEventDispatcher.dispatchOrganizationCurrentChangedEvent(context)
            }
        }
    }

    companion object {
        private val instance = OrganizationManager()

        @JvmStatic
        fun getInstance(): OrganizationManager = instance
    }
}
