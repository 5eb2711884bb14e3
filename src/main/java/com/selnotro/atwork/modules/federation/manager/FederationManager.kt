/*
 * Keeps the federation data in FederationDbHelper's tables. checkFederationsUpdate replaces all of
 * it with the server's list on an IO coroutine. The queryLocal functions read it back
 * synchronously on the caller's thread, through the private query helper. Each read opens and
 * closes its own helper, so no open database is shared between calls.
 */
package com.selnotro.atwork.modules.federation.manager

import android.content.ContentValues
import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.federation.Federation
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion
import com.selnotro.atwork.infrastructure.model.federation.FederationUser
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.velbevan.db.writeInTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The user's federations: partner organisations whose contacts the user can reach. */
object FederationManager {

    /** Federations are on when the domain sets the env setting FEDERATION_ENABLED to "1". */
    fun isFederationReady(context: Context): Boolean {
        // Any other value, or no setting at all, means off; for example, "true" counts as off.
        return "1" == DomainSettingsManager.getInstance().getEnvSettingValueOrNull("FEDERATION_ENABLED")
    }

    /** Asks the server for the user's federations in the background and keeps them, their users and discussions. */
    fun checkFederationsUpdate(context: Context) = CoroutineScope(Dispatchers.IO).launch {
        // String.format fills the URL template's placeholder with the login user's access token.
        val url = String.format(UrlConstantManager.getInstance().federationsUrl, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
        // When resultAs yields null, the coroutine ends before the store is touched, so the data
        // kept earlier stay.
        val federations = HttpURLConnectionComponent.getInstance().getHttp(url).resultAs<List<Federation>>() ?: return@launch
        // Clearing and refilling run in one writeInTransaction block. The store is replaced, not
        // merged, so a federation the server no longer lists disappears with its users and
        // discussions.
        FederationDbHelper(context).writeInTransaction { db ->
            listOf("federation", "federation_user", "federation_discussion").forEach { db.delete(it, null, null) }
            // Insert order sets the rowid that queryLocalFederations and queryLocalDiscussions
            // sort by, so the server's order is kept.
            federations.forEach { federation ->
                db.insert("federation", null, ContentValues().apply {
                    put("serial_no", federation.serialNo)
                    put("show_name", federation.showName)
                })
                // Each user row is filed under the federation whose list it came from, while
                // federation_id keeps the user's own federation, which may be a different one.
                federation.users.forEach {
                    db.insert("federation_user", null, ContentValues().apply {
                        put("serial_no", federation.serialNo)
                        put("user_id", it.federationUserId)
                        put("federation_id", it.federationId)
                        put("name", it.title)
                    })
                }
                federation.discussions.forEach {
                    db.insert("federation_discussion", null, ContentValues().apply {
                        put("serial_no", federation.serialNo)
                        put("discussion_id", it.discussionId)
                        put("title", it.title)
                    })
                }
            }
        }
    }

    /**
     * Returns every stored federation in insert order; an empty store gives an empty list.
     */
    fun queryLocalFederations(context: Context): List<Federation> =
        query(context, "SELECT serial_no, show_name FROM federation ORDER BY rowid") { Federation(getString(0), getString(1)) }

    /**
     * Loads all federations and filters in memory, returning the first with a matching serial
     * number, or null.
     */
    fun queryLocalFederationOrNull(context: Context, serialNo: String): Federation? =
        queryLocalFederations(context).firstOrNull { it.serialNo == serialNo }

    /** The users of the federation's contact list. */
    fun queryLocalUsers(context: Context, serialNo: String): List<FederationUser> =
        query(context, "SELECT user_id, federation_id, name FROM federation_user WHERE serial_no = ?", serialNo) {
            // Columns map by position in SELECT order: 0 user_id, 1 federation_id, 2 name.
            FederationUser(getString(0), getString(1), getString(2))
        }

    /**
     * Null ids are bound as empty strings because rawQuery bind arguments may not be null. When
     * nothing matches, the result is null.
     */
    fun queryLocalUserOrNull(context: Context, federationId: String?, userId: String?): FederationUser? =
        query(context, "SELECT user_id, federation_id, name FROM federation_user WHERE federation_id = ? AND user_id = ?", federationId.orEmpty(), userId.orEmpty()) {
            FederationUser(getString(0), getString(1), getString(2))
        }.firstOrNull()

    /**
     * The SELECT puts discussion_id before serial_no to match the FederationDiscussion
     * constructor's argument order, which is not the table's column order.
     */
    fun queryLocalDiscussions(context: Context, serialNo: String?): List<FederationDiscussion> =
        query(context, "SELECT discussion_id, serial_no, title FROM federation_discussion WHERE serial_no = ? ORDER BY rowid", serialNo.orEmpty()) {
            FederationDiscussion(getString(0), getString(1), getString(2))
        }

    /**
     * The helper and the cursor are both closed by use. generateSequence stops at the first null,
     * so a row mapper that returns null cuts the list short at that row.
     */
    private fun <T> query(context: Context, sql: String, vararg args: String, row: android.database.Cursor.() -> T): List<T> =
        FederationDbHelper(context).use { helper ->
            helper.readableDatabase.rawQuery(sql, args).use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.row() else null }.toList() }
        }
}
