/*
 * Holds one flow entry. It is built with newInstance and chained setters that each return the
 * item, then read through getters by the main screen and the popups.
 */
package com.selnotro.atwork.modules.main.model;

/**
 * What one flow entry shows: its action, title, images (top for the title bar and the row above the
 * chat list, bottom for the popups), icon font and icon size.
 */
public class MainFlowEntryItem {

    private MainFlowEntryAction mainFlowEntryAction;

    private int title;

    /**
     * A value of 0 means no image; MainActivity falls back from the top image to the bottom one.
     */
    private int resTopId;

    private int resBottomId;

    /**
     * The glyph string resource that MainActivity shows when neither image is set.
     */
    private int iconfont;

    private int sizeDp;

    /**
     * The new item has every resource at 0 and no action until the setters fill them.
     */
    public static MainFlowEntryItem newInstance() {
        return new MainFlowEntryItem();
    }

    /**
     * Sets the entry's action, the value that getMainFlowEntryAction returns.
     */
    public MainFlowEntryItem setMainFabBottomAction(MainFlowEntryAction action) {
        this.mainFlowEntryAction = action;
        return this;
    }

    public MainFlowEntryItem setTitle(int titleRes) {
        this.title = titleRes;
        return this;
    }

    public MainFlowEntryItem setResTopId(int resTopId) {
        this.resTopId = resTopId;
        return this;
    }

    public MainFlowEntryItem setResBottomId(int resBottomId) {
        this.resBottomId = resBottomId;
        return this;
    }

    public MainFlowEntryItem setIconfont(int iconfont) {
        this.iconfont = iconfont;
        return this;
    }

    public MainFlowEntryItem setSizeDp(int sizeDp) {
        this.sizeDp = sizeDp;
        return this;
    }

    public MainFlowEntryAction getMainFlowEntryAction() {
        return mainFlowEntryAction;
    }

    public int getTitle() {
        return title;
    }

    public int getResTopId() {
        return resTopId;
    }

    public int getResBottomId() {
        return resBottomId;
    }

    public int getIconfont() {
        return iconfont;
    }
}
