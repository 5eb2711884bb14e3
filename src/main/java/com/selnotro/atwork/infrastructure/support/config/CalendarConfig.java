/*
 * Switches the calendar feature, which stays on unless the configuration turns it off.
 */
package com.selnotro.atwork.infrastructure.support.config;

/** Calendar settings of the app's configuration. */
public class CalendarConfig {

    public boolean enable = true;
}
