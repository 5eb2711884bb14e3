package com.selnotro.atwork.infrastructure.support.config;

/** Group chat (discussion) settings of the app's configuration. */
public class DiscussionConfig {

    /** Whether the user may create group chats and find them by search. */
    public boolean isNeedEntry = true;

    /** The most members a group chat may have. */
    public int discussionMemberCountMax = 500;
}
