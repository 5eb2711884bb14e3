/*
 * Lets picker pages follow the picks: UserSelectActivity.action(item) calls selectContact or
 * unSelectedContact on each attached fragment that implements this interface.
 */
package com.selnotro.atwork.modules.group.listener;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

import java.util.List;

/** Hears the contacts that the picker selects or drops, to keep the marks in step. */
public interface SelectedChangedListener {

    void selectContact(ShowListItem contact);

    void unSelectedContact(ShowListItem contact);

    void selectContactList(List<? extends ShowListItem> contacts);

    void unSelectedContactList(List<? extends ShowListItem> contacts);
}
