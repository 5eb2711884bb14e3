package com.selnotro.atwork.infrastructure.model.discussion;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion (group chat): its members and its notice.
 */
public class Discussion {

    public String mDiscussionId;

    public String mNotice = "";

    /** When the notice was set (ms). */
    public long mNoticeTime;

    public List<DiscussionMember> mMemberList = new ArrayList<>();
}
