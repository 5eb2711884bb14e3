/*
 * inviteMeeting builds the URL and the JSON body on the caller's thread. It then posts them on a
 * fresh single-thread executor, parses a network success into InviteMembersResponseJson, and gives
 * the outcome to the listener on the main thread.
 */
package com.selnotro.atwork.modules.voip.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.api.sdk.voip.responseJson.InviteMembersResponseJson
import com.selnotro.atwork.infrastructure.model.user.UserHandleInfo
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import java.util.concurrent.Executors

object VoipManager {

    /**
     * Exactly one of these two methods is called for each invite, always on the main thread.
     */
    interface OnInviteVoipMeetingListener {
        fun onSuccess(inviteMembersResponseJson: InviteMembersResponseJson)
        fun networkFail(errorCode: Int, errorMsg: String?)
    }

    /** Invites the users into the voip meeting [meetingId] on the server; answers on the main thread. */
    fun inviteMeeting(context: Context, meetingId: String?, users: List<UserHandleInfo>, listener: OnInviteVoipMeetingListener) {
        // The URL template's placeholders are filled with the meeting id and then the user's
        // access token, in that order.
        val url = String.format(UrlConstantManager.getInstance().voipInviteMembersUrl, meetingId, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
        // The body has the shape {"users":[{"user_id":"u1","domain_id":"d1"}]}, with one entry per
        // user.
        val body = Gson().toJson(mapOf("users" to users.map { mapOf("user_id" to it.mUserId, "domain_id" to it.mDomainId) }))
        Executors.newSingleThreadExecutor().execute {
            val result = HttpURLConnectionComponent.getInstance().postHttp(url, body)
            if (result.isNetSuccess) {
                // The answer is parsed only when the network call succeeded; the parsed object
                // becomes resultResponse, which the success branch casts.
                result.result(NetGsonHelper.fromNetJson(result.result, InviteMembersResponseJson::class.java))
            }
            Handler(Looper.getMainLooper()).post {
                if (result.isRequestSuccess) {
                    listener.onSuccess(result.resultResponse as InviteMembersResponseJson)
                } else {
                    // The failed result is turned into an exception only to carry its code and
                    // message to networkFail.
                    val e = NetworkHttpResultErrorHandler.toException(result)
                    listener.networkFail(e.errorCode, e.errorMsg)
                }
            }
        }
    }
}
