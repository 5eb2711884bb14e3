/*
 * Hands a picked contact list between screens through one static field; each set replaces the
 * previous list, and get returns null before any set.
 */
package com.selnotro.atwork.infrastructure.model.user;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

import java.util.List;

/** The contacts that a picker hands back (too many for an intent), until the next pick. */
public class SelectedContactList {

    private static List<ShowListItem> sContactList;

    public static List<ShowListItem> getContactList() {
        return sContactList;
    }

    public static void setContactList(List<ShowListItem> contactList) {
        sContactList = contactList;
    }
}
