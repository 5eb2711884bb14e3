/*
 * Request body that Gson turns into JSON under the snake_case names below. The class has setters
 * only, so it is filled field by field before being serialized, and any field never set stays
 * null.
 */
package com.selnotro.meet.api.model.request;

import com.google.gson.annotations.SerializedName;
import com.selnotro.meet.api.model.MeetParticipantsData;

import java.util.ArrayList;
import java.util.List;

/** The body of the request that creates an instant meeting. */
public class CreateMeetRequest {

    @SerializedName("meeting_name")
    private String meetingName;

    @SerializedName("organizer_id")
    private String organizerId;

    @SerializedName("organizer_name")
    private String organizerName;

    @SerializedName("organizer_account")
    private String organizerAccount;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("tenant_id")
    private String tenantId;

    @SerializedName("domain_id")
    private String domainId;

    /**
     * Starts as an empty list, so a request whose participants are never set still carries an
     * empty participants array.
     */
    @SerializedName("participants")
    private List<MeetParticipantsData> participantsList = new ArrayList<>();

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setOrganizerId(String organizerId) {
        this.organizerId = organizerId;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public void setOrganizerAccount(String organizerAccount) {
        this.organizerAccount = organizerAccount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show in
     * the request; passing null replaces the empty default.
     */
    public void setParticipantsList(List<MeetParticipantsData> participantsList) {
        this.participantsList = participantsList;
    }
}
