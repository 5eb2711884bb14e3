/*
 * A row that links a result group to its content's tab; both its id and its parcel form come from
 * the content's enum name.
 */
package com.selnotro.atwork.modules.search.model;

import android.os.Parcel;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A "more" row below a group of search results; it leads to the tab of its content. */
public class SearchMoreItem implements ShowListItem {

    private final String mTitle;

    public SearchContent searchContent;

    public SearchMoreItem(String title, SearchContent searchContent) {
        mTitle = title;
        this.searchContent = searchContent;
    }

    @Override
    public String getId() {
        // The id is the constant's name, e.g. SEARCH_EMPLOYEE, so two more-rows for one content
        // share an id, and a merge by id keeps only the first.
        return searchContent.name();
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
        dest.writeString(searchContent.name());
    }
}
