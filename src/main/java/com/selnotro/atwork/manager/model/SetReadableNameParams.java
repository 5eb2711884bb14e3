package com.selnotro.atwork.manager.model;

/** Whose name to show: the user, the domain it belongs to and the discussion it is shown in. */
public class SetReadableNameParams {

    public String mUserId;

    public String mDomainId;

    public String mDiscussionId;

    public static SetReadableNameParams newSetReadableNameParams() {
        return new SetReadableNameParams();
    }

    public SetReadableNameParams setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public SetReadableNameParams setDomainId(String domainId) {
        mDomainId = domainId;
        return this;
    }

    public SetReadableNameParams setDiscussionId(String discussionId) {
        mDiscussionId = discussionId;
        return this;
    }
}
