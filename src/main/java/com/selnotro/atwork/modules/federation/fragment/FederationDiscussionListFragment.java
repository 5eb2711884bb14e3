/*
 * Lists the discussions of one federation, either for browsing, where a tap opens that
 * discussion's chat, or inside UserSelectActivity for picking discussions. In onViewCreated it
 * reads the arguments, picks the mode and creates the adapter. onActivityCreated then starts an
 * asynchronous query whose result is kept in mFederationDiscussionList and pushed into the
 * adapter. The host's SelectedChangedListener calls look up items in that stored list by id and
 * flip their selection flag. In select mode, taps are checked against the host's not-allowed list
 * and selection limits before the host is told about the change.
 */
package com.selnotro.atwork.modules.federation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.infrastructure.model.SessionType;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion;
import com.selnotro.atwork.infrastructure.utils.ListUtil;
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity;
import com.selnotro.atwork.modules.chat.data.ChatSessionDataWrap;
import com.selnotro.atwork.modules.chat.model.EntrySessionRequest;
import com.selnotro.atwork.modules.federation.adapter.FederationDiscussionListAdapter;
import com.selnotro.atwork.modules.federation.manager.FederationDiscussionManager;
import com.selnotro.atwork.modules.federation.manager.FederationDiscussionManagerJavaExtension;
import com.selnotro.atwork.modules.group.activity.UserSelectActivity;
import com.selnotro.atwork.modules.group.listener.SelectedChangedListener;
import com.selnotro.atwork.modules.group.module.UserSelectControlAction;
import com.selnotro.atwork.support.BackHandledFragment;

import java.util.ArrayList;
import java.util.List;

public class FederationDiscussionListFragment extends BackHandledFragment implements SelectedChangedListener {

    private static final String TAG = FederationDiscussionListFragment.class.getSimpleName();

    private ListView mLvDiscussion;
    private ImageView mIvBack;
    private TextView mTvNoDiscussion;
    private FederationDiscussionListAdapter mFederationDiscussionListAdapter;
    private View mVNoDiscussions;
    private View mViewTitleBar;

    /**
     * Stays NO_SELECT (browse mode) unless the arguments carry a user-select control action.
     */
    private UserSelectActivity.SelectMode mSelectMode = UserSelectActivity.SelectMode.NO_SELECT;
    private UserSelectActivity.SelectAction mSelectAction;
    /**
     * Empty by default and replaced by the host activity's lists only in select mode under
     * UserSelectActivity.
     */
    private List<String> mSelectedContacts = new ArrayList<>();
    private List<String> mNotAllowedSelectedContacts = new ArrayList<>();
    private UserSelectControlAction mUserSelectControlAction;

    /**
     * Null until the query callback delivers a result; the select and unselect callbacks do
     * nothing while it is null.
     */
    private List<FederationDiscussion> mFederationDiscussionList;

    private String mFederationSerialNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discussion_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before the adapter is built so the adapter receives the mode parsed
        // from the arguments. It also relies on findViews having already found mViewTitleBar.
        initData();


        mFederationDiscussionListAdapter = new FederationDiscussionListAdapter(getLifecycleActivity());
        mFederationDiscussionListAdapter.setSelectMode(mSelectMode);
        mLvDiscussion.setAdapter(mFederationDiscussionListAdapter);
        registerListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The query starts after onViewCreated, so the adapter used by refreshListUI already
        // exists when results arrive.
        loadFederationDiscussion();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void findViews(View view) {
        mVNoDiscussions = view.findViewById(R.id.layout_no_discussions);
        mTvNoDiscussion = mVNoDiscussions.findViewById(R.id.tv_no_data);
        mLvDiscussion = view.findViewById(R.id.lw_items);
        mIvBack = view.findViewById(R.id.title_bar_common_back);

        TextView titleBarText = view.findViewById(R.id.title_bar_common_title);
        titleBarText.setText(getResources().getString(R.string.title_discussion));
        mViewTitleBar = view.findViewById(R.id.friends_title);


        // A null divider removes the ListView's default separators between rows.
        mLvDiscussion.setDivider(null);

        mTvNoDiscussion.setText(R.string.no_discussion);
    }


    private void initData() {
        if (this.getArguments() != null) {
            // When a control action is present, its serial number overwrites this plain argument
            // value, even if the action's value is null.
            mFederationSerialNo = this.getArguments().getString("DATA_FEDERATION_SERIAL_NO");
            mUserSelectControlAction = this.getArguments().getParcelable("DATA_USER_SELECT_PARAMS");
            if (mUserSelectControlAction != null) {
                mSelectMode = mUserSelectControlAction.getSelectMode();
                mSelectAction = mUserSelectControlAction.getSelectAction();
                mFederationSerialNo = mUserSelectControlAction.getFederationSerialNo();
            }
        }
        // Select mode hides this fragment's own title bar. The selection lists are copied only
        // when the host is a UserSelectActivity.
        if (isSelectMode()) {
            mViewTitleBar.setVisibility(View.GONE);
            if (getLifecycleActivity() instanceof UserSelectActivity) {
                UserSelectActivity activity = (UserSelectActivity) getLifecycleActivity();
                mSelectedContacts = activity.getSelectedContactIdList();
                mNotAllowedSelectedContacts = activity.getNotAllowedSelectedStringList();
            }
        }
    }


    /**
     * True for every mode except NO_SELECT, whereas selectOrSendMode, which decides tap behaviour,
     * is true only for SELECT.
     */
    private boolean isSelectMode() {
        return !UserSelectActivity.SelectMode.NO_SELECT.equals(mSelectMode);
    }


    private void loadFederationDiscussion() {

        // The result is stored so that the select and unselect callbacks can find matching items,
        // even when the list has not been shown yet.
        FederationDiscussionManagerJavaExtension.queryAllDiscussionCombo(FederationDiscussionManager.INSTANCE, mActivity, mFederationSerialNo, federationDiscussions -> {
            this.mFederationDiscussionList = federationDiscussions;
            refreshListUI(federationDiscussions);

            // the Kotlin callback expects a (Unit) return value
            return null;
        });
    }

    private boolean selectOrSendMode() {
        return UserSelectActivity.SelectMode.SELECT == mSelectMode;
    }

    private void registerListener() {
        mIvBack.setOnClickListener(v -> finish());
        // In SELECT mode a tap changes selection through the host activity; otherwise it opens the
        // discussion's chat.
        mLvDiscussion.setOnItemClickListener((parent, view, position, id) -> {
            if (selectOrSendMode()) {
                FederationDiscussion discussion = (FederationDiscussion) parent.getItemAtPosition(position);
                if (getLifecycleActivity() instanceof UserSelectActivity) {
                    UserSelectActivity activity = (UserSelectActivity) getLifecycleActivity();
                    // Items on the host's not-allowed list ignore taps entirely, whether selected
                    // or not.
                    if (activity.getNotAllowedSelectedList().contains(discussion)) {
                        return;
                    }

                    // The limit checks apply only when adding. Tapping an already selected item
                    // skips both and proceeds to select() and the host's action.
                    if (!discussion.isSelect() && !activity.isAllowed()) {
                        // mUserSelectControlAction is non-null here because mSelectMode can only
                        // become SELECT by being read from it.
                        toast(mUserSelectControlAction.getMaxTip());
                        return;
                    }

                    if (!discussion.isSelect() && activity.isOneSelected()) {
                        return;
                    }
                    discussion.select();
                    activity.action(discussion);
                }
            } else {
                FederationDiscussion discussion = (FederationDiscussion) parent.getItemAtPosition(position);
                // The session is registered before ChatDetailActivity starts, so the chat opens on
                // an entered FederationDiscussion session.
                EntrySessionRequest entrySessionRequest = EntrySessionRequest.newRequest(SessionType.FederationDiscussion, discussion);
                ChatSessionDataWrap.getInstance().entrySessionSafely(entrySessionRequest);

                Intent intent = ChatDetailActivity.getIntent(getLifecycleActivity(), discussion.getDiscussionId());
                intent.putExtra("return_back", true);
                startActivity(intent);

            }


        });
    }

    /**
     * The adapter is cleared and refilled on every load. Example: an empty result leaves the
     * adapter empty, shows the no-discussion view and hides the list.
     */
    private void refreshListUI(List<FederationDiscussion> federationDiscussions) {

        mFederationDiscussionListAdapter.clear();
        mFederationDiscussionListAdapter.addAll(federationDiscussions);
        mFederationDiscussionListAdapter.notifyDataSetChanged();

        if (ListUtil.isEmpty(federationDiscussions)) {
            mVNoDiscussions.setVisibility(View.VISIBLE);
            mLvDiscussion.setVisibility(View.GONE);
        } else {
            mVNoDiscussions.setVisibility(View.GONE);
            mLvDiscussion.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected boolean onBackPressed() {
        // The fragment finishes itself and returns false to the back-handling base class.
        finish();
        return false;
    }

    @Override
    public void selectContact(ShowListItem showListItem) {
        // Only the first item whose id matches is flagged; the adapter is redrawn even when none
        // matches.
        if (null != mFederationDiscussionList) {
            for (FederationDiscussion item : mFederationDiscussionList) {
                if (item.getId().equals(showListItem.getId())) {
                    item.select(true);
                    break;
                }
            }
            mFederationDiscussionListAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Bulk selection changes from the host are ignored; only single-item callbacks update this
     * list.
     */
    @Override
    public void selectContactList(List<? extends ShowListItem> showListItems) {
    }

    @Override
    public void unSelectedContact(ShowListItem showListItem) {
        if (null != mFederationDiscussionList) {
            for (FederationDiscussion item : mFederationDiscussionList) {
                if (item.getId().equals(showListItem.getId())) {
                    item.select(false);
                    break;
                }
            }
            mFederationDiscussionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unSelectedContactList(List<? extends ShowListItem> showListItems) {
    }


}
