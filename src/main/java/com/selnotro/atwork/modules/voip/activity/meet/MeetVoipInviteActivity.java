/*
 * Hosts the meeting-invite screen and sends out the invitations for the current meeting. When
 * onInviteMember runs, it reads the pending invitees from the CurrentVoipMeetingManager singleton
 * and picks a route from the meeting type. USER meetings go through inviteMeeting and update the
 * MeetVoipMeetingController singleton. Every other case goes through the IWpMeetController
 * service. After a successful invite, a template message is sent to each invitee on a background
 * thread, and the activity finishes.
 */
package com.selnotro.atwork.modules.voip.activity.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.api.w6s.W6sMeetingInfo;
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper;
import com.selnotro.atwork.api.sdk.voip.responseJson.InviteMembersResponseJson;
import com.selnotro.atwork.api.sdk.voip.responseJson.MeetingMember;
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager;
import com.selnotro.atwork.infrastructure.model.SessionType;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.user.UserHandleInfo;
import com.selnotro.atwork.infrastructure.model.voip.MeetingInfo;
import com.selnotro.atwork.infrastructure.model.voip.UserType;
import com.selnotro.atwork.infrastructure.model.voip.VoipMeetingMember;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.template.TemplateType;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.infrastructure.utils.ContactHelper;
import com.selnotro.atwork.infrastructure.utils.statusbar.StatusBarUtil;
import com.selnotro.atwork.modules.chat.util.ApplicationHelper;
import com.selnotro.atwork.modules.voip.activity.VoipStrategyActivity;
import com.selnotro.atwork.modules.voip.fragment.meet.MeetVoipInviteFragment;
import com.selnotro.atwork.modules.voip.manager.VoipManager;
import com.selnotro.atwork.modules.voip.support.StrategyVoipMeetingController;
import com.selnotro.atwork.modules.voip.support.meet.MeetVoipMeetingController;
import com.selnotro.atwork.support.BackHandledFragment;
import com.selnotro.atwork.utils.WorkplusApiHelper;
import com.selnotro.atwork.utils.WpMeetHelper;
import com.selnotro.meet.api.IMeetListener;
import com.selnotro.meet.api.IWpMeetController;
import com.selnotro.meet.api.model.MeetParticipantsData;
import com.selnotro.meet.api.model.WpMeetUser;
import com.selnotro.meet.api.util.WpMeetUtils;
import com.w6s.W6sKt;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeetVoipInviteActivity extends VoipStrategyActivity {

    /**
     * Holds the fragment built in createFragment, which the framework asks this activity for as
     * its content.
     */
    private BackHandledFragment mFragment;

    /**
     * Builds an explicit intent for this screen and puts the meeting, the preselected contacts and
     * the org code into extras. The contacts go in through putParcelableArrayListExtra, so each
     * item must be Parcelable.
     */
    public static Intent getIntent(Context context, MeetingInfo meetingInfo, ArrayList<? extends ShowListItem> showListItems, String orgCode){
        Intent intent = new Intent();
        intent.setClass(context, MeetVoipInviteActivity.class);
        intent.putParcelableArrayListExtra("DATA_USER_SELECTED", showListItems);
        intent.putExtra("DATA_SESSION_INFO", meetingInfo);
        intent.putExtra("DATA_DISCUSSION_ORG_CODE", orgCode);
        return intent;
    }

    /**
     * Opens the screen with no meeting, an empty preselection and no org code.
     */
    public static Intent getIntent(Context context){
        return getIntent(context, null, new ArrayList<>(), null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers an observer on this activity's lifecycle so it can react to lifecycle events
        // for as long as the activity lives.
        getLifecycle().addObserver(new WpMeetEventObserver(this));
    }

    @Override
    protected Fragment createFragment() {
        mFragment = new MeetVoipInviteFragment();
        // Registers this activity as the listener on the shared controller singleton, so the
        // controller's VoIP callbacks reach this screen once the fragment exists.
        MeetVoipMeetingController.INSTANCE.setOnControllerVoipListener(this);
        return mFragment;
    }

    @Override
    public void changeStatusBar() {
        StatusBarUtil.setStatusBarColorNoTranslucent(this, ContextCompat.getColor(this, R.color.voip_bg_dark_blue));
    }


    @Override
    public void onInviteMember() {
        super.onInviteMember();
        CurrentVoipMeetingManager currentVoipMeetingManager = CurrentVoipMeetingManager.INSTANCE;
        List<ShowListItem> contactList = currentVoipMeetingManager.getNeedInviteParticipants();
        // With no pending invitees it returns at once: no dialog is shown, nothing is sent, and
        // the activity stays open.
        if (contactList.size() <= 0) {
            return;
        }

        MeetingInfo meetingInfo = currentVoipMeetingManager.getMeetingInfo();
        // Only a non-null meeting of type USER takes the user route. A null meeting info, or any
        // other type, falls through to the discussion route with contacts converted to
        // MeetParticipantsData.
        if (meetingInfo != null && MeetingInfo.Type.USER == meetingInfo.mType) {
            List<UserHandleInfo> userList = ContactHelper.transferContactList(contactList);
            inviteForUser(userList);
        } else {
            ArrayList<MeetParticipantsData> userList = WpMeetUtils.transferContactList(contactList);
            inviteForDiscussion(userList);
        }
    }

    /**
     * Works in two asynchronous steps. It first fetches the meet user for the current org, then
     * invites through the IWpMeetController found by ServiceManager. If no controller is
     * registered, nothing further happens and no dialog appears.
     */
    private void inviteForDiscussion(ArrayList<MeetParticipantsData> meetParticipantsData) {
        WpMeetHelper.getMeetUserData(MeetVoipInviteActivity.this, PersonalShareInfo.getInstance().getCurrentOrg(MeetVoipInviteActivity.this), new IMeetListener<WpMeetUser>() {
            @Override
            public void onResult(WpMeetUser wpMeetUser) {
                IWpMeetController wpMeetController = ServiceManager.get(IWpMeetController.class);
                if(wpMeetController != null) {
                    // The dialog is shown only once the controller is known, and it is dismissed
                    // in the invite callback whatever the result.
                    ProgressDialogHelper dialogHelper = new ProgressDialogHelper(MeetVoipInviteActivity.this);
                    dialogHelper.show();
                    wpMeetController.inviteMeetMembers(MeetVoipInviteActivity.this, wpMeetUser, CurrentVoipMeetingManager.INSTANCE.getConferenceId(), meetParticipantsData, new IMeetListener<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            dialogHelper.dismiss();
                            // Only a result of 0 counts as success and leads to the messages and
                            // finish(). Any other code just closes the dialog and leaves the
                            // screen open.
                            if(result.intValue() == 0){
                                sendMeetTemplateMessageDiscussion(meetParticipantsData);
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    private void inviteForUser(List<UserHandleInfo> userList) {
        // The progress dialog is shown before the request starts, and it is dismissed in both the
        // success and the network-failure callback.
        ProgressDialogHelper dialogHelper = new ProgressDialogHelper(this);
        dialogHelper.show();

        inviteMeeting(userList, new VoipManager.OnInviteVoipMeetingListener() {
            @Override
            public void onSuccess(InviteMembersResponseJson inviteMembersResponseJson) {
                dialogHelper.dismiss();
                String workplusVoipMeetingId = CurrentVoipMeetingManager.INSTANCE.getWorkplusVoipMeetingId();
                // Turns the server's response into meeting members tied to the current WorkPlus
                // meeting id, then marks each of them as a Recipient.
                List<VoipMeetingMember> memberList = inviteMembersResponseJson.toParticipantList(workplusVoipMeetingId);
                for(VoipMeetingMember voipMeetingMember : memberList) {
                    voipMeetingMember.setUserType(UserType.Recipient);
                }
                StrategyVoipMeetingController voipMeetingController = MeetVoipMeetingController.INSTANCE;
                // If the controller has no group yet, it switches to the group built by
                // transfer2Group first, so the new participants are added after a group is set.
                if (null == voipMeetingController.getGroup()) {
                    voipMeetingController.switchToGroup(voipMeetingController.transfer2Group());
                }
                voipMeetingController.addParticipants((ArrayList) memberList);
                // Messages are queued on their own thread, so finish() on the next line runs
                // without waiting for them to be sent.
                sendMeetTemplateMessageUser(inviteMembersResponseJson);
                finish();
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                dialogHelper.dismiss();
            }
        });
    }

    private void sendMeetTemplateMessageUser(InviteMembersResponseJson inviteMembersResponseJson) {
        // Creates a fresh single-thread executor on each call. Calling shutdown right after
        // execute still lets the already-submitted task run to the end.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserHandleInfo userHandleInfo = ApplicationHelper.getLoginUserHandleInfo(W6sKt.getCtxApp());
                // Without a logged-in user there is no sender name, so no invitation message is
                // sent at all.
                if (userHandleInfo == null) {
                    return;
                }
                // The title is the localized invite template, filled with the sender's display
                // name.
                String title = String.format(getString(R.string.default_meet_invite_title), userHandleInfo.mShowName);
                CurrentVoipMeetingManager currentVoipMeetingManager = CurrentVoipMeetingManager.INSTANCE;
                String joinSubject = currentVoipMeetingManager.getJoinSubject();
                String wpMeetId = currentVoipMeetingManager.getWorkplusVoipMeetingId();
                // The subject, meeting id, start time and conference id are read from the
                // singleton when the task runs, not when the invite succeeded.
                Long startTime = currentVoipMeetingManager.getStartTime();

                String conferenceId = currentVoipMeetingManager.getConferenceId();
                String meetEnterUrl = WpMeetUtils.getMeetEnterUrl(conferenceId);
                String meetViewUrl = WpMeetUtils.getMeetViewUrl(conferenceId);

                // A single message object is filled with the shared meeting fields. Inside the
                // loop only the recipient fields are changed before each send.
                W6sMeetingInfo message = new W6sMeetingInfo();
                message.setMeetingId(wpMeetId);
                message.setMeetingNo(conferenceId);
                message.setMeetingName(joinSubject);
                message.setTemplateTitle(title);
                message.setMeetingEnterUrl(meetEnterUrl);
                message.setMeetingViewUrl(meetViewUrl);
                message.setStartTime(startTime);
                // Both send paths tag the message as an instant meeting.
                message.setWpMeetBizType("Instant");

                message.setTemplateType(TemplateType.WORKPLUS_MEET.name());
                message.setSessionType(SessionType.User.name());
                WorkplusApiHelper workplusApiHelper = new WorkplusApiHelper();
                // Sends one message per member in the server response. The recipient, domain and
                // meeting type come from that member, its user and its gateway type. For example,
                // three members in the response produce three sends.
                for (MeetingMember meetingMember : inviteMembersResponseJson.mMemberList) {
                    message.setToIdentifier(meetingMember.mId);
                    message.setDomainId(meetingMember.mUser.domainId);
                    message.setMeetingType(meetingMember.mGateWay.mType.name());
                    workplusApiHelper.sendWpMeetTemplateMessage(W6sKt.getCtxApp(), message);
                }
            }
        });
        // The worker ends once the sends are done.
        executor.shutdown();
    }

    /**
     * Does the same as the user path, but the recipients come from the participants passed to the
     * meet controller rather than from a server response.
     */
    private void sendMeetTemplateMessageDiscussion(ArrayList<MeetParticipantsData> meetParticipantsData) {
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserHandleInfo userHandleInfo = ApplicationHelper.getLoginUserHandleInfo(W6sKt.getCtxApp());
                if (userHandleInfo == null) {
                    return;
                }
                String title = String.format(getString(R.string.default_meet_invite_title), userHandleInfo.mShowName);
                CurrentVoipMeetingManager currentVoipMeetingManager = CurrentVoipMeetingManager.INSTANCE;
                String joinSubject = currentVoipMeetingManager.getJoinSubject();
                String wpMeetId = currentVoipMeetingManager.getWorkplusVoipMeetingId();
                Long startTime = currentVoipMeetingManager.getStartTime();

                String conferenceId = currentVoipMeetingManager.getConferenceId();
                String meetEnterUrl = WpMeetUtils.getMeetEnterUrl(conferenceId);
                String meetViewUrl = WpMeetUtils.getMeetViewUrl(conferenceId);

                W6sMeetingInfo message = new W6sMeetingInfo();
                message.setMeetingId(wpMeetId);
                message.setMeetingNo(conferenceId);
                message.setMeetingName(joinSubject);
                message.setTemplateTitle(title);
                message.setMeetingEnterUrl(meetEnterUrl);
                message.setMeetingViewUrl(meetViewUrl);
                message.setStartTime(startTime);
                message.setWpMeetBizType("Instant");

                message.setTemplateType(TemplateType.WORKPLUS_MEET.name());
                // The session type is User here as well, so each invitation goes out as a
                // one-to-one message to a single participant.
                message.setSessionType(SessionType.User.name());
                WorkplusApiHelper workplusApiHelper = new WorkplusApiHelper();
                for (MeetParticipantsData data : meetParticipantsData) {
                    message.setToIdentifier(data.getParticipantId());
                    // These participants carry no domain of their own, so the app's configured
                    // domain is used, and the meeting type is set to a fixed value.
                    message.setDomainId(AtworkConfig.DOMAIN_ID);
                    message.setMeetingType("WORKPLUS_MEET");
                    workplusApiHelper.sendWpMeetTemplateMessage(W6sKt.getCtxApp(), message);
                }
            }
        });
        // The worker ends once the sends are done.
        executor.shutdown();
    }
}
