/*
 * Stand-in for the app's server (see BackendServer): the user's chats and the messages posted in
 * them, the doc center's files and the file shares. Each call needs a logged-in user's access token.
 */
package backend

import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A chat: its name, its members' user ids and the messages posted in it. */
class Chat(val name: String, val members: Set<String>) {
    val messages: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
}

private class FileState {
    val chats = ConcurrentHashMap<String, Chat>()
    val docs = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val shares = ConcurrentHashMap<String, JsonObject>()
}

private val fileStateOf = WeakHashMap<BackendServer, FileState>()

private val BackendServer.fileState: FileState get() = synchronized(fileStateOf) { fileStateOf.getOrPut(this) { FileState() } }

/** Chat id -> chat. */
val BackendServer.chats: MutableMap<String, Chat> get() = fileState.chats

/** User id -> the files in that user's doc center. */
val BackendServer.docs: Map<String, List<JsonObject>> get() = fileState.docs

/** Share id -> the share. */
val BackendServer.shares: Map<String, JsonObject> get() = fileState.shares

internal fun BackendServer.fileEndpoints() {
    // GET chat/sessions?access_token=: the user's chats; POST chat/sessions/{chatId}/messages?access_token=
    route("/chat/sessions") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val parts = call.path.split('/')
        if (parts.size < 5) {
            return@route call.answer(chats.filter { userId in it.value.members }.map { mapOf("id" to it.key, "name" to it.value.name) })
        }
        val chat = chats[parts[3]]?.takeIf { userId in it.members } ?: return@route call.refuse(404, "no such chat")
        val message = call.body.deepCopy().apply { addProperty("id", UUID.randomUUID().toString()); addProperty("from", userId) }
        chat.messages.add(message)
        call.answer(message)
    }

    // POST docs/files?access_token=: puts a file in the user's doc center.
    route("/docs/files") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val doc = call.body.deepCopy().apply { addProperty("id", UUID.randomUUID().toString()) }
        fileState.docs.getOrPut(userId) { Collections.synchronizedList(ArrayList()) }.add(doc)
        call.answer(doc)
    }

    // POST file-shares?access_token=: shares a file; the answer holds the share's link.
    route("/file-shares") { call ->
        call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val id = UUID.randomUUID().toString()
        val share = call.body.deepCopy().apply { addProperty("id", id); addProperty("url", "${baseUrl}file-shares/$id") }
        fileState.shares[id] = share
        call.answer(share)
    }
}
