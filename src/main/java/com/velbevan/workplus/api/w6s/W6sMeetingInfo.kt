/*
 * Gives the meeting template message its JSON shape for Gson. Each property maps to the snake_case
 * key in its SerializedName, and every property is nullable, so any that are unset stay null.
 */
package com.velbevan.workplus.api.w6s

import com.google.gson.annotations.SerializedName

/** A meeting invitation as a template message: the meeting, its pages and the one it goes to. */
class W6sMeetingInfo {
    @SerializedName("meeting_id") var meetingId: String? = null
    @SerializedName("meeting_no") var meetingNo: String? = null
    @SerializedName("meeting_name") var meetingName: String? = null
    @SerializedName("meeting_type") var meetingType: String? = null
    @SerializedName("template_type") var templateType: String? = null
    @SerializedName("template_title") var templateTitle: String? = null
    @SerializedName("meeting_enter_url") var meetingEnterUrl: String? = null
    @SerializedName("meeting_view_url") var meetingViewUrl: String? = null
    /**
     * The times are nullable Longs, and Gson by default leaves null fields out of the JSON it
     * writes.
     */
    @SerializedName("start_time") var startTime: Long? = null
    @SerializedName("reserve_start_time") var reserveStartTime: Long? = null
    @SerializedName("reserve_end_time") var reserveEndTime: Long? = null
    /**
     * The Kotlin name differs from its JSON key biz_type, so a search for one will not find the
     * other.
     */
    @SerializedName("biz_type") var wpMeetBizType: String? = null
    @SerializedName("domain_id") var domainId: String? = null
    @SerializedName("to") var toIdentifier: String? = null
    @SerializedName("session_type") var sessionType: String? = null
}
