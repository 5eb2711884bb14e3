/*
 * One switch for adding friends, on by default.
 */
package com.selnotro.atwork.infrastructure.support.config;

/** Friend settings of the app's configuration. */
public class FriendConfig {

    /** Whether the user may add friends from the entries of the main screen. */
    public boolean friendOperationEntry = true;

    /**
     * Returns the field as it is, with no further check.
     */
    public boolean isFriendOperationEntryLegal() {
        return friendOperationEntry;
    }
}
