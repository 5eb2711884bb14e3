/*
 * Stand-in for the app's server (see BackendServer): each user's favorites, the room they take
 * against the user's limit, and the user's customization. Each call needs a logged-in user's
 * access token.
 */
package backend

import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private class FavoriteState {
    val favorites = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val whiteList: MutableSet<String> = ConcurrentHashMap.newKeySet()
    var limit = 10L * 1024 * 1024
}

private val favoriteStateOf = WeakHashMap<BackendServer, FavoriteState>()

private val BackendServer.favoriteState: FavoriteState get() = synchronized(favoriteStateOf) { favoriteStateOf.getOrPut(this) { FavoriteState() } }

/** User id -> that user's favorites, each {id, source, date, tags, message}. */
fun BackendServer.favoritesOf(userId: String): MutableList<JsonObject> =
    favoriteState.favorites.getOrPut(userId) { Collections.synchronizedList(ArrayList()) }

/** The users whose favorites no limit applies to. */
val BackendServer.favoriteWhiteList: MutableSet<String> get() = favoriteState.whiteList

/** How much each user may keep in favorites (bytes of the saved messages). */
var BackendServer.favoriteLimit: Long
    get() = favoriteState.limit
    set(value) { favoriteState.limit = value }

internal fun BackendServer.favoriteEndpoints() {
    // GET favorites?access_token=&offset=&limit=&refresh_time=: the favorites saved after refresh_time,
    // oldest first; GET favorites/usage?access_token=; POST favorites/delete?access_token= {ids}, answered
    // with the ids
    route("/favorites") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val favorites = favoritesOf(userId)
        when (call.path) {
            "/favorites/usage" -> call.answer(mapOf(
                "used" to synchronized(favorites) { favorites.sumOf { it.get("message").toString().toByteArray().size.toLong() } },
                "limit" to favoriteLimit, "white_list" to (userId in favoriteWhiteList)
            ))
            "/favorites/delete" -> {
                val ids = call.body.getAsJsonArray("ids").map { it.asString }.toSet()
                favorites.removeIf { it.get("id").asString in ids }
                call.answer(ids)
            }
            else -> {
                val refreshTime = call.query["refresh_time"]?.toLong() ?: 0
                val page = synchronized(favorites) { favorites.filter { it.get("date").asLong > refreshTime }.sortedBy { it.get("date").asLong } }
                    .drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: Int.MAX_VALUE)
                call.answer(page)
            }
        }
    }

    // GET users/{userId}/customization?access_token=: the user's own settings (none are kept here).
    route("/users/") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        if (call.path != "/users/$userId/customization") {
            return@route call.refuse(403, "not this user's customization")
        }
        call.answer(emptyMap<String, String>())
    }
}
