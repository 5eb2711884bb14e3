/*
 * Two switches, both on by default, each read through its getter.
 */
package com.selnotro.atwork.infrastructure.support.config;

/** Which entries the main screen's chat-list menus offer. */
public class MainFabBottomPopConfig {

    public boolean contactItemInChat = true;

    public boolean friendItemInChat = true;

    /**
     * The getters return the fields unchanged.
     */
    public boolean isContactItemInChat() {
        return contactItemInChat;
    }

    public boolean isFriendItemInChat() {
        return friendItemInChat;
    }
}
