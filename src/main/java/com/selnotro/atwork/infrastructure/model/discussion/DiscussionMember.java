package com.selnotro.atwork.infrastructure.model.discussion;

/**
 * A member of a discussion and when (ms, as text) the member joined it.
 */
public class DiscussionMember {

    public String userId;

    public String joinTime;
}
