/*
 * One switch for group meetings, on by default.
 */
package com.selnotro.atwork.infrastructure.support.config;

/** Audio and video settings of the app's configuration. */
public class VoipConfig {

    /** Whether group meetings are on. */
    public boolean wpMeet = true;

    /**
     * Returns the field unchanged.
     */
    public boolean wpMeetEnabled() {
        return wpMeet;
    }
}
