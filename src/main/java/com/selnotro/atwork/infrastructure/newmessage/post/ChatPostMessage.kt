package com.selnotro.atwork.infrastructure.newmessage.post

import java.io.Serializable

/** A message the user posts in a chat. */
open class ChatPostMessage : Serializable
