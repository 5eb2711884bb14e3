/*
 * Stand-in for the app's server (see BackendServer): instant meetings (create, invite members),
 * voip meeting invitations and the template messages that invite people to a meeting.
 */
package backend

import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicLong

/** A meeting the server keeps, and who takes part. */
class Meeting(val meetingId: String, val meetingNo: String, val name: String?, val organizerId: String, val startTime: Long) {
    val participantIds = CopyOnWriteArrayList<String>()
}

class MeetState {
    /** Meeting number -> meeting. */
    val meetings = ConcurrentHashMap<String, Meeting>()

    /** Voip meeting id -> ids of the users invited into it. */
    val voipMembers = ConcurrentHashMap<String, MutableList<String>>()

    /** Every template message sent, as posted. */
    val templateMessages = CopyOnWriteArrayList<JsonObject>()

    internal val nextNo = AtomicLong(ThreadLocalRandom.current().nextLong(100000000, 900000000))
}

private val meetStates = Collections.synchronizedMap(WeakHashMap<BackendServer, MeetState>())

val BackendServer.meet: MeetState get() = meetStates.getOrPut(this) { MeetState() }

internal fun BackendServer.meetEndpoints() {
    // POST meet/meetings?access_token=  |  POST meet/meetings/{meetingNo}/members?access_token=
    route("/meet/meetings") { call ->
        val userId = users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        val parts = call.path.trim('/').split('/')
        val participants = call.body.getAsJsonArray("participants")?.mapNotNull { it.asJsonObject.str("user_id") }.orEmpty()
        if (parts.size == 2) {
            val no = meet.nextNo.incrementAndGet().toString()
            val meeting = Meeting("meeting-$no", no, call.body.str("meeting_name"), userId, clock())
            meeting.participantIds.addAll(participants)
            meet.meetings[no] = meeting
            call.answer(mapOf("meeting_id" to meeting.meetingId, "meeting_no" to no, "meeting_name" to meeting.name, "start_time" to meeting.startTime))
        } else {
            val meeting = meet.meetings[parts[2]] ?: return@route call.refuse(404, "no such meeting")
            meeting.participantIds.addAll(participants.filterNot { it in meeting.participantIds })
            call.answer(null)
        }
    }

    // POST voip/meetings/{meetingId}/members?access_token=: invites the users, answers them as members
    route("/voip/meetings/") { call ->
        users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        val meetingId = call.path.split('/')[3]
        val invited = call.body.getAsJsonArray("users")?.map { it.asJsonObject }.orEmpty()
        meet.voipMembers.getOrPut(meetingId) { CopyOnWriteArrayList() }.addAll(invited.mapNotNull { it.str("user_id") })
        call.answer(invited.map { mapOf("id" to it.str("user_id"), "user" to mapOf("domain_id" to it.str("domain_id")), "gateway" to mapOf("type" to "VOIP")) })
    }

    // POST messages/templates?access_token=
    route("/messages/templates") { call ->
        users[call.query["access_token"]] ?: return@route call.refuse(401, "invalid access token")
        meet.templateMessages.add(call.body)
        call.answer(null)
    }
}
