/*
 * Decides the "forwarded" flag that TransferMessageActivity adds to each posted message.
 */
package com.selnotro.atwork.modules.group.module

/** SEND posts the messages as the user's own; FORWARD passes them on as forwarded. */
enum class TransferMessageMode {
    SEND, FORWARD
}
