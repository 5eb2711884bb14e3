package com.selnotro.atwork.infrastructure.support.config;

/** Chat settings of the app's configuration. */
public class ChatConfig {

    /** Whether the user may start chats (and Bings) on their own. */
    public boolean chatInitiative = true;
}
