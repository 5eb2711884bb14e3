/*
 * Shows a Bing sender in contact lists: getId gives the sender's id, and getTitle gives the name
 * held in the wrapped Contact.
 */
package com.selnotro.atwork.infrastructure.model.bing;

import android.os.Parcel;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A sender of local Bings that a Bing search found: the sender's id and the contact it is. */
public class BingWithContactSearch implements ShowListItem {

    public String id;

    public Contact mContact;

    public BingWithContactSearch(String id, String name) {
        this.id = id;
        // The name is kept only inside the Contact, so getTitle and writeToParcel both read
        // mContact.title.
        mContact = new Contact(name);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return mContact.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, then name; anything that reads them must follow that order.
        dest.writeString(id);
        dest.writeString(mContact.title);
    }

    /** The sender as a contact: the name that the Bings show. */
    public static class Contact {

        public String title;

        public Contact(String title) {
            this.title = title;
        }
    }
}
