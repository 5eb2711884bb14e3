/*
 * An ArrayAdapter that builds its own row views. Each time a row is bound, it pushes the
 * adapter-wide select mode onto the row, turns single select off and refreshes the row from its
 * discussion.
 */
package com.selnotro.atwork.modules.federation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion;
import com.selnotro.atwork.modules.federation.component.FederationDiscussionListItemView;
import com.selnotro.atwork.modules.group.activity.UserSelectActivity;

/** The rows of a federation's discussion list. */
public class FederationDiscussionListAdapter extends ArrayAdapter<FederationDiscussion> {

    /**
     * Null until setSelectMode is called, and that null is passed on to every row.
     */
    private UserSelectActivity.SelectMode mSelectMode;

    public FederationDiscussionListAdapter(Context context) {
        // Resource id 0 is passed because getView builds rows itself and never inflates a layout.
        super(context, 0);
    }

    /**
     * Rows already on screen pick up the new mode only when rebound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectMode(UserSelectActivity.SelectMode selectMode) {
        mSelectMode = selectMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because this adapter only ever creates
        // FederationDiscussionListItemView rows.
        FederationDiscussionListItemView view = convertView != null ? (FederationDiscussionListItemView) convertView : new FederationDiscussionListItemView(getContext());
        view.setSelectMode(mSelectMode);
        // Every row is set to multiple select, whatever the mode.
        view.setSingleSelect(false);
        view.refreshView(getItem(position));
        return view;
    }
}
