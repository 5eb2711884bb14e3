/*
 * A contact list head row inflated from component_contact_head. getInstance fills its icon and
 * title, and the root and icon views are exposed for callers.
 */
package com.selnotro.atwork.modules.contact.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluewhale.windtalk.R;

/** A head row of a contact list (e.g. "Discussions"): an icon and a title. */
public class ContactHeadView extends FrameLayout {

    private View mRlRoot;
    private ImageView mIvAvatar;

    public ContactHeadView(Context context) {
        super(context);
        // Attaching to this means the returned root is this view itself, so the lookups search
        // this view's children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.component_contact_head, this, true);
        mRlRoot = rootView.findViewById(R.id.rl_contact_head_root);
        mIvAvatar = rootView.findViewById(R.id.iv_contact_head_avatar);
    }

    /** The icon font is not in this build, so iconfontRes is not shown. */
    public static ContactHeadView getInstance(Context context, int iconRes, int iconfontRes, String title) {
        ContactHeadView view = new ContactHeadView(context);
        view.mIvAvatar.setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tv_contact_head_title)).setText(title);
        return view;
    }

    public View getContactListHeadAvatar() {
        return mIvAvatar;
    }

    public View getRlRoot() {
        return mRlRoot;
    }
}
