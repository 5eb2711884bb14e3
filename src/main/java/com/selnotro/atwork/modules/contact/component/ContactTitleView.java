/*
 * A TextView holding a contact list section title from a string resource.
 */
package com.selnotro.atwork.modules.contact.component;

import android.content.Context;
import android.widget.TextView;

/** A section title of a contact list; -1 for no title. */
public class ContactTitleView extends TextView {

    public ContactTitleView(Context context, int titleRes) {
        super(context);
        // With -1 the text stays unset.
        if (titleRes != -1) {
            setText(titleRes);
        }
    }
}
