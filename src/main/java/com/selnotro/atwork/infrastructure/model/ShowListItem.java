package com.selnotro.atwork.infrastructure.model;

import android.os.Parcelable;

/** An item of a contact list (a user, an employee, a group...), handed between screens. */
public interface ShowListItem extends Parcelable {

    String getId();

    String getTitle();
}
