package com.selnotro.atwork.api.sdk.discussion.requestJson

import com.google.gson.annotations.SerializedName

/** Puts the discussion on another template. */
class ModifyDiscussionTemplateRequest(@SerializedName("template_id") var templateId: String = "")
