/*
 * A header row for a result group; its id is its title, and center is parceled after the title as
 * one byte.
 */
package com.selnotro.atwork.modules.search.model;

import android.os.Parcel;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A title row above a group of search results. */
public class SearchTextTitleItem implements ShowListItem {

    private final String mTitle;

    public boolean center;

    public SearchTextTitleItem(String title) {
        mTitle = title;
    }

    @Override
    public String getId() {
        // Two headers with the same text share an id, so a merge by id keeps only the first.
        return mTitle;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeByte((byte) (center ? 1 : 0));
    }
}
