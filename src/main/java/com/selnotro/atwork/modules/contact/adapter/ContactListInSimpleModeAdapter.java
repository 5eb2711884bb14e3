/*
 * BaseAdapter for a contact list in simple mode. refreshData replaces the list and redraws.
 * getView reuses or inflates a row and sets the name. It decides from the select mode, the
 * single-pick flag and the blocked ids whether the pick mark shows, while the mark's image always
 * follows the item's own select flag.
 */
package com.selnotro.atwork.modules.contact.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.infrastructure.model.ShowListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a contact list in simple mode: each contact's name, with its pick mark in select mode
 * (none for a single pick, none for a contact that may not be picked).
 */
public class ContactListInSimpleModeAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final boolean mSelectMode;
    private final boolean mSingleContact;
    /**
     * Both lists start empty, so the adapter shows no rows and blocks no one until they are set.
     */
    private List<ShowListItem> mContactList = new ArrayList<>();
    private List<String> mNotAllowedSelectedContacts = new ArrayList<>();

    public ContactListInSimpleModeAdapter(Activity activity, boolean selectMode, boolean singleContact) {
        mActivity = activity;
        mSelectMode = selectMode;
        mSingleContact = singleContact;
    }

    public void refreshData(List<ShowListItem> contactList) {
        // Keeps the caller's list itself, so later changes to that list show once the list is
        // redrawn.
        mContactList = contactList;
        notifyDataSetChanged();
    }

    public void setNotAllowedSelectedContacts(List<String> notAllowedSelectedContacts) {
        // Calls no notifyDataSetChanged; rows pick up the new ids when they are next drawn.
        mNotAllowedSelectedContacts = notAllowedSelectedContacts;
    }

    @Override
    public int getCount() {
        return mContactList.size();
    }

    @Override
    public ShowListItem getItem(int position) {
        return mContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mActivity).inflate(R.layout.item_contact_simple_mode, parent, false);
        ShowListItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_contact_name)).setText(item.getTitle());
        ImageView ivSelect = view.findViewById(R.id.iv_contact_select);
        // For example, select mode on, multi-pick and an id not in the blocked list give a visible
        // mark; any one failing hides it.
        boolean showMark = mSelectMode && !mSingleContact && !mNotAllowedSelectedContacts.contains(item.getId());
        ivSelect.setVisibility(showMark ? View.VISIBLE : View.GONE);
        ivSelect.setImageResource(item.isSelect() ? R.mipmap.w6s_skin_img_icon_selected : R.mipmap.w6s_skin_img_icon_unselected);
        return view;
    }
}
