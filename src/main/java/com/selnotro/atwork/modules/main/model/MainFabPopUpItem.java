/*
 * Pairs a bing action with the string resource of its title for a popup item.
 */
package com.selnotro.atwork.modules.main.model;

import androidx.annotation.StringRes;

/** An item of a "more" popup: the action it stands for and its title. */
public class MainFabPopUpItem {

    public enum MainFabAction {
        BING_EDIT, BING_DELETE, BING_URGE, BING_RECALL
    }

    /**
     * Callers read the fields directly, as there are no getters.
     */
    public MainFabAction mMainFabAction;

    @StringRes
    public int mTitle;

    public MainFabPopUpItem(MainFabAction action, @StringRes int title) {
        mMainFabAction = action;
        mTitle = title;
    }
}
