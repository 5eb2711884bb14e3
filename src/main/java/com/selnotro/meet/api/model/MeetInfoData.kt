package com.selnotro.meet.api.model

import com.google.gson.annotations.SerializedName

/** A meeting as the server created it; times in ms. */
class MeetInfoData(
    @SerializedName("meeting_id") val meetingId: String? = null,
    @SerializedName("meeting_no") val meetingNo: String? = null,
    @SerializedName("meeting_name") val meetingName: String? = null,
    @SerializedName("start_time") val startTime: Long? = null,
    @SerializedName("reserve_start_time") val reserveStartTime: Long? = null,
    @SerializedName("reserve_end_time") val reserveEndTime: Long? = null
)
