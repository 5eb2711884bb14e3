/*
 * Carries the arguments for showing a user's readable name in a TextView. It is filled through
 * chained setters that each return the same object, e.g.
 * newSetReadableNameParams().setTextView(view).setUserId(id). The fields are public, so the
 * receiver reads them directly, and any field not set stays null.
 */
package com.selnotro.atwork.manager.model;

import android.widget.TextView;

import com.selnotro.atwork.infrastructure.newmessage.model.ParticipantType;

/** Which user's readable name goes to which TextView. */
public class SetReadableNameParams {

    public TextView textView;
    public String userId;
    public String domainId;
    public ParticipantType userType;
    public String discussionId;

    /**
     * Same as the constructor; it lets a chain start in one expression.
     */
    public static SetReadableNameParams newSetReadableNameParams() {
        return new SetReadableNameParams();
    }

    public SetReadableNameParams setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public SetReadableNameParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SetReadableNameParams setDomainId(String domainId) {
        this.domainId = domainId;
        return this;
    }

    public SetReadableNameParams setUserType(ParticipantType userType) {
        this.userType = userType;
        return this;
    }

    public SetReadableNameParams setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
        return this;
    }
}
