/*
 * A session needs only its identifier; the kind of its last message starts as Text until it is
 * changed.
 */
package com.selnotro.atwork.infrastructure.model;

/**
 * A chat session of the session list, and the kind of its last message.
 */
public class Session {

    public enum ShowType {
        Text,
        Notice
    }

    public String identifier;

    public ShowType lastMessageShowType = ShowType.Text;

    public Session(String identifier) {
        this.identifier = identifier;
    }
}
