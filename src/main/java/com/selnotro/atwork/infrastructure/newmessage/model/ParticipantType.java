/*
 * Lists the kinds of chat participant; FederationUser is the only one.
 */
package com.selnotro.atwork.infrastructure.newmessage.model;

/** Who takes part in a chat. */
public enum ParticipantType {
    FederationUser
}
