/*
 * Renders one member row of a federation chat's info screen: avatar, readable name and a remove
 * control. refreshView binds a contact and chooses whether the remove control shows. A tap on that
 * control is passed to the externally set listener, along with the contact from the latest bind.
 * refreshView therefore has to run before a remove tap can hand over a non-null contact.
 */
package com.selnotro.atwork.modules.federation.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.federation.FederationBaseUser;
import com.selnotro.atwork.infrastructure.newmessage.model.ParticipantType;
import com.selnotro.atwork.infrastructure.utils.CommonUtil;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.modules.federation.fragment.FederationChatInfoFragment;
import com.selnotro.atwork.utils.AvatarHelper;
import com.selnotro.atwork.utils.ContactShowNameHelper;

public class FederationChatInfoContactItemView extends RelativeLayout {

    /**
     * Item from the latest refreshView call and the one passed to removeUser; null until the first
     * bind.
     */
    private ShowListItem mShowContact;
    private TextView mTvName;
    private ImageView mIvAvatar;
    private View mViewRemove;
    private FederationChatInfoFragment.AddOrRemoveListener addOrRemoveListener;

    /**
     * initView must come first because registerListener attaches the click handler to mViewRemove,
     * which is null until the layout is inflated.
     */
    public FederationChatInfoContactItemView(Context context) {
        super(context);
        initView();
        registerListener();
    }

    private void registerListener() {
        mViewRemove.setOnClickListener(v -> {

            // Repeated taps within the window checked by CommonUtil.isFastTrigger are dropped, so
            // one remove gesture does not reach the listener several times.
            if (CommonUtil.isFastTrigger(3 * 1000)) {
                return;
            }
            // The listener is optional; without one the tap does nothing.
            if (addOrRemoveListener != null) {
                addOrRemoveListener.removeUser(mShowContact);
            }
        });
    }

    private void initView() {
        // With attachToRoot true the layout's children are added under this RelativeLayout, and
        // the returned rootView is this view itself.
        View rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_info_user_list, this, true);

        mIvAvatar = rootView.findViewById(R.id.user_list_avatar);
        mTvName = rootView.findViewById(R.id.user_list_name);
        mViewRemove = rootView.findViewById(R.id.user_remove);
    }

    /**
     * removeMode false uses GONE rather than INVISIBLE, so the hidden remove control takes no
     * space in the row.
     */
    public void refreshView(final ShowListItem showContact, boolean removeMode) {
        this.mShowContact = showContact;
        if (removeMode) {
            mViewRemove.setVisibility(View.VISIBLE);
        } else {
            mViewRemove.setVisibility(View.GONE);
        }
        // Precondition: the item must be a FederationBaseUser, or this cast throws
        // ClassCastException.
        FederationBaseUser user = (FederationBaseUser) showContact;

        // The name text is filled by the helper from the user id plus federation id, typed as a
        // federation participant, not set directly here.
        ContactShowNameHelper.setReadableNames(SetReadableNameParams.newSetReadableNameParams()
                .setTextView(mTvName)
                .setUserId(user.getFederationUserId())
                .setDomainId(user.getFederationId())
                .setUserType(ParticipantType.FederationUser));

        AvatarHelper.setFederationUserAvatarById(mIvAvatar, user.getFederationUserId(), user.getFederationId(), true, true);
        // The name view is made visible on every bind, whatever visibility it had before.
        mTvName.setVisibility(View.VISIBLE);

    }

    public FederationChatInfoFragment.AddOrRemoveListener getAddOrRemoveListener() {
        return addOrRemoveListener;
    }

    public void setAddOrRemoveListener(FederationChatInfoFragment.AddOrRemoveListener addOrRemoveListener) {
        this.addOrRemoveListener = addOrRemoveListener;
    }
}
