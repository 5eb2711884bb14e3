/*
 * Declares the callback that member cells use to ask for a member's removal; the fragment adds
 * nothing else to BackHandledFragment here.
 */
package com.selnotro.atwork.modules.federation.fragment;

import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.support.BackHandledFragment;

/** The chat info of a federation discussion; here only what its member cells hand on. */
public class FederationChatInfoFragment extends BackHandledFragment {

    /** Hears a member cell's remove control. */
    public interface AddOrRemoveListener {
        /**
         * The member arrives as a ShowListItem, the general list item type.
         */
        void removeUser(ShowListItem user);
    }
}
