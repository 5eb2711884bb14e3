/*
 * Holds one discussion member as Gson reads it from JSON, under the keys user_id and join_time,
 * both kept as strings.
 */
package com.selnotro.atwork.infrastructure.model.discussion;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a discussion and when (ms, as text) the member joined it.
 */
public class DiscussionMember {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("join_time")
    public String joinTime;
}
