/*
 * Adds the menu item type of a service app to App; each item is read from JSON by its name and
 * value keys.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.google.gson.annotations.SerializedName;

/**
 * A service app, which talks to the user in a chat with a menu below it.
 */
public class ServiceApp extends App {

    /** One menu item: its name and the page it opens. */
    public static class ServiceMenu {

        @SerializedName("name")
        public String mName;

        @SerializedName("value")
        public String mValue;
    }
}
