/*
 * Stand-in for the app's server (see BackendServer): the discussion templates, and each
 * discussion's members with their join times, notice, template, quick entries (features) and
 * member tags with their members, for a logged-in user (by access token); also the media center's
 * upload, which keeps the file's bytes under a new media id, and its download of a media id's bytes.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** One discussion as the server keeps it. */
class BackendDiscussion(var templateId: String) {
    /** Member id -> when the member joined (ms). */
    val members = ConcurrentHashMap<String, Long>()

    var notice = ""

    /** When the notice was set (ms). */
    var noticeTime = 0L

    val features = Collections.synchronizedList(mutableListOf<JsonObject>())
    val tags = Collections.synchronizedList(mutableListOf<JsonObject>())

    /** Tag id -> the ids of the members who carry it. */
    val tagMembers = ConcurrentHashMap<String, MutableSet<String>>()
}

class DiscussionState {
    /** The templates, each with its "features" and "tags". */
    val templates = Collections.synchronizedList(mutableListOf<JsonObject>())

    val discussions = ConcurrentHashMap<String, BackendDiscussion>()

    /** Media id -> the uploaded bytes. */
    val medias = ConcurrentHashMap<String, ByteArray>()
}

private val discussionStates = Collections.synchronizedMap(WeakHashMap<BackendServer, DiscussionState>())

val BackendServer.discussion: DiscussionState get() = discussionStates.getOrPut(this) { DiscussionState() }

internal fun BackendServer.discussionEndpoints() {
    // GET discussion-templates?access_token=: the templates; GET discussion-templates/{id}/features: a
    // template's features, as {"features"}.
    route("/discussion-templates") { call ->
        users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        val templateId = call.path.split('/').getOrNull(2) ?: return@route call.answer(discussion.templates.toList())
        val template = discussion.templates.firstOrNull { it.get("id").asString == templateId } ?: return@route call.refuse(404, "no template $templateId")
        call.answer(mapOf("features" to template.get("features")))
    }

    // GET discussions/{id}: the discussion with its members and notice.
    // POST discussions/{id}/features[/{featureId}][?ops=sort|remove], discussions/{id}/tags[/{tagId}[/members]]
    // [?ops=set|remove], discussions/{id}/template: a discussion's entries, tags, tagged members and
    // template. Modifying a feature puts the body in the place of {featureId}.
    route("/discussions/") { call ->
        users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        val parts = call.path.split('/')
        val target = discussion.discussions[parts[2]] ?: return@route call.refuse(404, "no discussion ${parts[2]}")
        val ops = call.query["ops"]
        when (parts.getOrNull(3)) {
            "features" -> call.features(target, parts.getOrNull(4), ops)
            "tags" -> call.tags(target, parts.getOrNull(4), parts.getOrNull(5) != null, ops)
            "template" -> {
                target.templateId = call.body.str("template_id") ?: return@route call.refuse(400, "no template_id")
                call.answer(null)
            }
            null -> call.answer(mapOf("id" to parts[2], "notice" to target.notice, "notice_time" to target.noticeTime,
                "members" to target.members.map { (userId, joinTime) -> mapOf("user_id" to userId, "join_time" to joinTime.toString()) }))
            else -> call.refuse(404, "not found")
        }
    }

    // POST medias?access_token=&file_name=: the file's bytes; answers the new media id.
    // GET medias/{id}?access_token=: the media's bytes as they were uploaded.
    route("/medias") { call ->
        val wanted = call.path.split('/').getOrNull(2)
        if (wanted != null) {
            users[call.query["access_token"]] ?: return@route call.exchange.sendResponseHeaders(401, -1)
            val bytes = discussion.medias[wanted] ?: return@route call.exchange.sendResponseHeaders(404, -1)
            call.exchange.sendResponseHeaders(200, bytes.size.toLong())
            return@route call.exchange.responseBody.write(bytes)
        }
        users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        val mediaId = UUID.randomUUID().toString()
        discussion.medias[mediaId] = call.exchange.requestBody.readBytes()
        call.answer(mediaId)
    }
}

private fun Call.features(target: BackendDiscussion, featureId: String?, ops: String?) {
    val features = target.features
    fun indexOf(id: String?) = features.indexOfFirst { it.get("id").asString == id }
    when {
        featureId == null && ops == "sort" -> {
            val ids = body.getAsJsonArray("ids").map { it.asString }
            if (ids.any { indexOf(it) < 0 }) return refuse(404, "unknown feature")
            val sorted = ids.mapIndexed { index, id -> features[indexOf(id)].apply { addProperty("sort", index) } }
            features.clear()
            features.addAll(sorted)
            answer(mapOf("features" to sorted))
        }
        featureId == null -> {
            val feature = body.apply {
                if (str("id").isNullOrEmpty()) addProperty("id", UUID.randomUUID().toString())
                addProperty("template_id", target.templateId)
                addProperty("sort", features.size)
            }
            if (indexOf(feature.get("id").asString) >= 0) return refuse(409, "feature exists")
            features.add(feature)
            answer(feature)
        }
        indexOf(featureId) < 0 -> refuse(404, "no feature $featureId")
        ops == "remove" -> {
            features.removeAt(indexOf(featureId))
            answer(null)
        }
        else -> {
            val feature = body.apply { addProperty("template_id", target.templateId) }
            features[indexOf(featureId)] = feature
            answer(feature)
        }
    }
}

private fun Call.tags(target: BackendDiscussion, tagId: String?, members: Boolean, ops: String?) {
    val tags = target.tags
    fun indexOf(id: String?) = tags.indexOfFirst { it.get("id").asString == id }
    when {
        tagId == null && ops == "set" -> {
            tags.clear()
            body.getAsJsonArray("tags").forEach { tags.add(it.asJsonObject) }
            answer(mapOf("tags" to JsonArray().apply { tags.forEach { add(it) } }))
        }
        tagId == null -> {
            tags.add(body)
            answer(body)
        }
        indexOf(tagId) < 0 -> refuse(404, "no tag $tagId")
        members -> {
            val carriers = target.tagMembers.getOrPut(tagId) { Collections.synchronizedSet(mutableSetOf()) }
            body.keySet().forEach { if (ops == "remove") carriers.remove(it) else carriers.add(it) }
            answer(null)
        }
        ops == "remove" -> {
            tags.removeAt(indexOf(tagId))
            target.tagMembers.remove(tagId)
            answer(null)
        }
        else -> {
            tags[indexOf(tagId)] = body
            answer(body)
        }
    }
}
