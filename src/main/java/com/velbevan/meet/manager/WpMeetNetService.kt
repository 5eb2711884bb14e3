/*
 * Makes the meeting server calls through the shared HTTP component. Each public call formats its
 * URL with the logged-in user's access token and posts a Gson body through post. post either
 * returns an HttpResult holding the parsed reply or throws. createMeet then unwraps the
 * MeetInfoData and the status, while inviteMeetMembers needs only the throw-or-return check. The
 * single INSTANCE also keeps wpMeetUser, which WpMeetControllerPlugin sets before it calls.
 */
package com.velbevan.meet.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.meet.api.model.MeetInfoData
import com.selnotro.meet.api.model.MeetParticipantsData
import com.selnotro.meet.api.model.WpMeetUser
import com.selnotro.meet.api.model.request.CreateMeetRequest

/** The meeting calls to the server; blocking, so callers run them off the main thread. */
class WpMeetNetService private constructor() {

    /** Who the meeting screens act for. */
    var wpMeetUser: WpMeetUser? = null

    /** Creates the meeting; gives it with the server's status, or throws HttpResultException. */
    fun createMeet(context: Context, request: CreateMeetRequest): Pair<MeetInfoData, Int> {
        // The URL template from UrlConstantManager is filled with the access token, which is
        // fetched fresh on every call.
        val url = String.format(UrlConstantManager.getInstance().createMeetUrl, accessToken(context))
        val result = post(url, gson.toJson(request), MeetInfoResponse::class.java)
        val response = result.resultResponse as MeetInfoResponse
        // A request that passed post's checks can still carry no result, and that case is also
        // turned into an exception built from the same HttpResult.
        return Pair(response.result ?: throw NetworkHttpResultErrorHandler.toException(result), response.status)
    }

    /** Adds the participants to the meeting [meetingNo]; throws HttpResultException on failure. */
    fun inviteMeetMembers(context: Context, meetingNo: String?, participants: List<MeetParticipantsData>) {
        // The template is filled with the meeting number first and the token second, so its
        // placeholders must follow that order.
        val url = String.format(UrlConstantManager.getInstance().inviteMeetMembersUrl, meetingNo, accessToken(context))
        // The body is a JSON object with the single key participants; the parsed reply is not
        // read, and a failure surfaces only as the exception from post.
        post(url, gson.toJson(mapOf("participants" to participants)), BasicResponseJSON::class.java)
    }

    private fun accessToken(context: Context) = LoginUserInfo.getInstance().getLoginUserAccessToken(context)

    /**
     * Parses only after a network success and then throws unless the result counts as a request
     * success, so a caller gets either a checked result or an exception.
     */
    private fun <T : BasicResponseJSON> post(url: String, json: String, clazz: Class<T>): HttpResult {
        val result = HttpURLConnectionComponent.getInstance().postHttp(url, json)
        if (result.isNetSuccess) {
            // The parsed body is put back into the HttpResult, which is where createMeet reads
            // resultResponse and casts it to MeetInfoResponse.
            result.result(NetGsonHelper.fromNetJson(result.result, clazz))
        }
        if (!result.isRequestSuccess) {
            throw NetworkHttpResultErrorHandler.toException(result)
        }
        return result
    }

    /**
     * Extends the basic response with the result field, so that createMeet can read the created
     * meeting from it.
     */
    internal class MeetInfoResponse : BasicResponseJSON() {
        @SerializedName("result")
        var result: MeetInfoData? = null
    }

    companion object {
        @JvmField
        val INSTANCE = WpMeetNetService()

        /**
         * One default Gson is shared by every call, so request bodies use each field's own name or
         * its SerializedName.
         */
        private val gson = Gson()
    }
}
