/*
 * Builds one row of a federation discussion list, showing title, avatar and either a selection
 * indicator or a navigation arrow. At construction it inflates the layout, prepares a tinted label
 * icon and then hides the whole label area. Callers set the select mode and single-select flag
 * first, because refreshView reads both when deciding which controls to show for the given
 * discussion.
 */
package com.selnotro.atwork.modules.federation.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource;
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion;
import com.selnotro.atwork.modules.group.activity.UserSelectActivity;
import com.selnotro.atwork.utils.AvatarHelper;
import com.selnotro.atwork.utils.DisplayInfo;
import com.selnotro.atwork.utils.ImageDisplayHelper;
import com.w6s.W6sKt;

public class FederationDiscussionListItemView extends RelativeLayout {


    /**
     * Null until setSelectMode is called; a null mode fails the SELECT comparison in refreshView,
     * so the row then shows the arrow as in browse mode.
     */
    private UserSelectActivity.SelectMode mSelectMode;
    private ImageView mIvAvatarView;
    private TextView mTvNameView;
    private ImageView mIvSelect;
    private ImageView mIvArrow;
    /**
     * Only read in SELECT mode, where true hides the selection indicator while its image is still
     * updated.
     */
    private boolean mSingleSelect;
    private RelativeLayout mFlLabel;
    private TextView mTvLabel;
    private ImageView mIvLabel;

    public FederationDiscussionListItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this view because the root is non-null.
        View rootView = inflater.inflate(R.layout.component_discussion_list_item_v2, this);
        mIvSelect = rootView.findViewById(R.id.iv_select);
        mIvAvatarView = rootView.findViewById(R.id.discussion_list_head_avatar);
        mTvNameView = rootView.findViewById(R.id.discussion_list_head_title);
        mIvArrow = rootView.findViewById(R.id.arrow_image);

        mFlLabel = rootView.findViewById(R.id.rl_label_in_basic_info_area);
        mTvLabel = rootView.findViewById(R.id.tv_label_in_basic_info_area);
        mIvLabel = rootView.findViewById(R.id.iv_label_0_in_basic_info_area);

        // The label icon is given both a drawable resource and an iconfont string, a 14 dp size
        // and a tint from the skin's primary icon colour, then applied to mIvLabel via
        // ImageDisplayHelper.
        DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.setIconRes(R.mipmap.icon_internal_discussion);
        displayInfo.setIconfontRes(R.string.w6s_skin_icf_common_internal_discussion);
        displayInfo.setSizeDp(14);
        displayInfo.setTintColorInt(SkinThemeResource.getColor(W6sKt.getCtxApp(), R.color.skin_icf_primary));
        ImageDisplayHelper.displayImage(mIvLabel, displayInfo);

        // The label area starts hidden even though its icon was just prepared; no method in this
        // class makes it visible again.
        hideLabelDiscussion();
    }

    public void setSelectMode(UserSelectActivity.SelectMode mSelectMode) {
        this.mSelectMode = mSelectMode;
    }

    public void setSingleSelect(boolean mSingleSelect) {
        this.mSingleSelect = mSingleSelect;
    }

    /**
     * Example: SELECT mode, mSingleSelect false and a selected discussion give a visible selected
     * icon and a hidden arrow. Any other mode hides the indicator and shows the arrow.
     */
    public void refreshView(FederationDiscussion federationDiscussion) {
        if (UserSelectActivity.SelectMode.SELECT == mSelectMode) {
            if (federationDiscussion.isSelect()) {
                mIvSelect.setImageResource(R.mipmap.w6s_skin_img_icon_selected);
            } else {
                mIvSelect.setImageResource(R.mipmap.w6s_skin_img_icon_unselected);
            }
            if (mSingleSelect) {
                mIvSelect.setVisibility(GONE);
            } else {
                mIvSelect.setVisibility(VISIBLE);
            }
            mIvArrow.setVisibility(GONE);
        } else {
            mIvSelect.setVisibility(GONE);
            mIvArrow.setVisibility(VISIBLE);
        }
        mTvNameView.setText(federationDiscussion.getTitle());
        // The avatar is looked up by discussion id together with federation id, not by title.
        AvatarHelper.setFederationDiscussionAvatarById(mIvAvatarView, federationDiscussion.getDiscussionId(), federationDiscussion.getFederationId(), true, true);
    }

    /**
     * Public so callers can hide the label area again; it only ever sets GONE.
     */
    public void hideLabelDiscussion() {
        mFlLabel.setVisibility(GONE);
    }
}
