/*
 * Builds meeting page addresses by putting a meeting number into the format templates that
 * UrlConstantManager holds. It also turns chosen contacts into participant records for a meeting
 * request.
 */
package com.selnotro.meet.api.util

import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.meet.api.model.MeetParticipantsData

object WpMeetUtils {

    /** The page that enters the meeting [meetingNo]. */
    @JvmStatic
    fun getMeetEnterUrl(meetingNo: String): String = String.format(UrlConstantManager.getInstance().meetEnterUrl, meetingNo)

    /** The page that shows the meeting [meetingNo]. */
    @JvmStatic
    fun getMeetViewUrl(meetingNo: String): String = String.format(UrlConstantManager.getInstance().meetViewUrl, meetingNo)

    /** The chosen contacts as meeting participants. */
    @JvmStatic
    fun transferContactList(contactList: List<ShowListItem>): ArrayList<MeetParticipantsData> =
        contactList.mapTo(ArrayList()) {
            // Only id and title carry over; account, domain, org and avatar stay null and
            // adminFlag stays false, so a contact with id u1 and title Ann becomes non-admin
            // participant u1 named Ann.
            MeetParticipantsData().apply {
                userId = it.id
                userName = it.title
            }
        }
}
