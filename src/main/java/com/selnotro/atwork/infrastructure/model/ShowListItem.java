/*
 * Gives list items an id, a title and a pick mark that only items keeping their own state can
 * change.
 */
package com.selnotro.atwork.infrastructure.model;

import android.os.Parcelable;

/** An item of a contact list (a user, an employee, a group...), handed between screens. */
public interface ShowListItem extends Parcelable {

    String getId();

    String getTitle();

    /** Whether a picker shows the item picked; an item that can't be picked never is. */
    default boolean isSelect() {
        return false;
    }

    /**
     * Ignores the value by default, so select() on such an item leaves isSelect() false.
     */
    default void select(boolean select) {
    }

    /** Toggles the picked mark. */
    default void select() {
        select(!isSelect());
    }
}
