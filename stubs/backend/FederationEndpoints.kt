/*
 * Stand-in for the app's server (see BackendServer): the federations (partner organisations) that
 * each user may reach, with the users of their contact lists and their discussions.
 */
package backend

import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A federation as the server keeps it: who may reach it, its contact list and its discussions. */
class BackendFederation(
    val serialNo: String,
    val showName: String,
    val members: Set<String>,
    /** Each {user_id, federation_id, name}. */
    val users: List<Map<String, String>> = emptyList(),
    /** Each {discussion_id, title}. */
    val discussions: List<Map<String, String>> = emptyList()
)

private val federationsOf = WeakHashMap<BackendServer, MutableList<BackendFederation>>()

val BackendServer.federations: MutableList<BackendFederation>
    get() = synchronized(federationsOf) { federationsOf.getOrPut(this) { CopyOnWriteArrayList() } }

internal fun BackendServer.federationEndpoints() {
    // GET federations?access_token=: the federations the user may reach, each with its users and discussions
    route("/federations") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        call.answer(federations.filter { userId in it.members }.map { federation ->
            mapOf(
                "serial_no" to federation.serialNo, "show_name" to federation.showName, "users" to federation.users,
                "discussions" to federation.discussions.map { it + ("federation_id" to federation.serialNo) }
            )
        })
    }
}
