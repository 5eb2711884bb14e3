/*
 * Runs the screen for starting an instant group voice or video meeting: it reads the caller's
 * WpMeetUser from the activity intent, turns the selected users into a participant list without
 * the caller, and shows either a camera preview or the caller's avatar. The mic, speaker and
 * camera buttons only flip local flags and icons. Those flags are copied into
 * CurrentVoipMeetingManager when the meeting is created. Creation runs a CreateMeetRequest through
 * WpMeetNetService on an IO coroutine. On success it joins through WpMeetController and sends
 * invitation template messages on a worker thread. A function area below the title is sized from
 * the keyboard height saved in preferences and is shown or hidden as the keyboard opens and
 * closes.
 */
package com.velbevan.meet.fragment

import android.Manifest
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.velbevan.ktx.coroutine.launchChainIO
import com.velbevan.meet.R
import com.velbevan.meet.component.CameraPreviewSurfaceView
import com.velbevan.meet.component.MeetVoipGroupTitleView
import com.velbevan.meet.manager.WpMeetController
import com.velbevan.meet.manager.WpMeetNetService
import com.velbevan.workplus.api.meet.IMeetApi
import com.velbevan.workplus.api.w6s.UserSelectData
import com.velbevan.workplus.api.w6s.W6sMeetingInfo
import com.velbevan.workplus.ui.component.common.KeyboardRelativeLayout
import com.velbevan.workplus.ui.component.common.OnKeyBoardHeightListener
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.voip.VoipType
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.ScreenUtils
import com.selnotro.atwork.infrastructure.utils.extension.setOnClickListenerDebounce
import com.selnotro.meet.api.IMeetListener
import com.selnotro.meet.api.model.MeetInfoData
import com.selnotro.meet.api.model.MeetParticipantsData
import com.selnotro.meet.api.model.WpMeetUser
import com.selnotro.meet.api.model.request.CreateMeetRequest
import com.selnotro.meet.api.util.MeetSharedPreferencesUtils
import com.selnotro.meet.api.util.WpMeetUtils
import com.w6s.ctxApp
import com.xiaojinzi.component.impl.service.ServiceManager
import com.yanzhenjie.permission.AndPermission
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Each view field is filled by findViews, so onViewCreated must call it before any other setup
 * reads them.
 */
class MeetGroupVoipFragment : Fragment() {

    /**
     * Camera preview; it is hidden and stopped whenever the camera is switched off.
     */
    private var surfaceViewView: CameraPreviewSurfaceView? = null
    private var llTitleView: FrameLayout? = null;
    private var mKeyboardRelativeLayout: KeyboardRelativeLayout? = null
    private var rlInitiateMeet: RelativeLayout? = null
    private var ivAvatar: ImageView? = null
    private var rlAvatar: RelativeLayout? = null
    private var rlCameraRoot: RelativeLayout? = null
    private var rlMac: RelativeLayout? = null
    private var ivMac: ImageView? = null
    private var rlSpeaker: RelativeLayout? = null
    private var ivSpeaker: ImageView? = null
    private var rlCameraBt: RelativeLayout? = null
    private var ivCamera: ImageView? = null
    /**
     * These three flags are true when the device is switched off. createMeeting reads them to pick
     * VOICE or VIDEO and to set the manager's mic and speaker state.
     */
    private var isCloseMic = false
    private var isCloseVoice = false
    private var isCloseCamera = false
    private var tvInitiateMeet: TextView? = null
    private var meetVoipGroupTitleView: MeetVoipGroupTitleView? = null;
    private  var mFlFunctionArea: FrameLayout? = null

    /**
     * Starts as the formatted default name used as the hint. createMeeting overwrites it with any
     * non-empty typed title, so both the request and the join subject use the same text.
     */
    private var defaultTitle:String = ""

    private var preferences: MeetSharedPreferencesUtils? = null
    /**
     * A short-lived guard set by a keyboard show or by showFlFunctionArea. While it is true, a
     * keyboard-hide event leaves the function area visible; timers clear it after 500 ms.
     */
    private var mKeyboardIsShow = false

    /**
     * Every user from the intent, the caller included. Invitations use this list and filter the
     * caller out again when sending one by one.
     */
    internal var mUserSelectDataList = ArrayList<UserSelectData>()
    internal var wpMeetUser: WpMeetUser? = null
    /**
     * The same users as MeetParticipantsData with the caller removed; it is sent only when
     * non-empty.
     */
    private var mParticipantsDataList: ArrayList<MeetParticipantsData> = arrayListOf()

    private val uiHandler = Handler(Looper.getMainLooper())
    internal var progressHelper: ProgressDialogHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_voip_meet_group_layout, container, false)
    }

    /**
     * The cast makes the layout's root view a KeyboardRelativeLayout; any other root type throws
     * ClassCastException here.
     */
    fun findViews(view: View) {
        mKeyboardRelativeLayout = view as KeyboardRelativeLayout

        surfaceViewView = mKeyboardRelativeLayout?.findViewById(R.id.movieRecorderView)
        llTitleView = mKeyboardRelativeLayout?.findViewById(R.id.ll_title)
        rlInitiateMeet = mKeyboardRelativeLayout?.findViewById(R.id.rlInitiateMeet)
        ivAvatar = mKeyboardRelativeLayout?.findViewById(R.id.iv_avatar)
        rlAvatar = mKeyboardRelativeLayout?.findViewById(R.id.rl_avatar)
        rlCameraRoot = mKeyboardRelativeLayout?.findViewById(R.id.rl_camera_root)
        rlMac = mKeyboardRelativeLayout?.findViewById(R.id.rlMac)
        ivMac = mKeyboardRelativeLayout?.findViewById(R.id.ivMac)
        rlSpeaker = mKeyboardRelativeLayout?.findViewById(R.id.rlSpeaker)
        ivSpeaker = mKeyboardRelativeLayout?.findViewById(R.id.ivSpeaker)
        rlCameraBt = mKeyboardRelativeLayout?.findViewById(R.id.rlCamera)
        ivCamera = mKeyboardRelativeLayout?.findViewById(R.id.ivCamera)
        tvInitiateMeet = mKeyboardRelativeLayout?.findViewById(R.id.tvInitiateMeet)
        mFlFunctionArea=mKeyboardRelativeLayout?.findViewById(R.id.fl_function_area)
    }

    override fun onDestroy() {
        super.onDestroy();
        // Releases the camera only at destroy; onStop just pauses the preview so it can resume.
        surfaceViewView?.freeCameraResource()
    }


    override fun onStop() {
        super.onStop();
        surfaceViewView?.stopPreview();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        cameraPermission()
        initData()
        registerListener()
    }

    /**
     * The preview restarts only while it is visible, so a camera switched off by switchCamera
     * stays stopped after returning to the screen.
     */
    override fun onResume() {
        super.onResume()
        if (surfaceViewView?.visibility == View.VISIBLE) {
            surfaceViewView?.startPreview()
        }
    }


    /**
     * The preview is initialised at once if both camera and audio are already granted, otherwise
     * only after the user grants them. A denial leaves the preview uninitialised.
     */
    private fun cameraPermission() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            surfaceViewView?.init(requireActivity())
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted {
                    surfaceViewView?.init(requireActivity())
                }
                .onDenied { }
                .start()
        }
    }

    private fun initData() {
        // getLifecycleActivity()!! relies on the fragment being attached, which holds during
        // onViewCreated.
        progressHelper = ProgressDialogHelper(getLifecycleActivity()!!)
        preferences=MeetSharedPreferencesUtils(requireContext())

        // Rounds the preview's corners using the skin's window corner radius. The outline clips
        // content only because clipToOutline is set next.
        surfaceViewView?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, view!!.width, view.height, view.resources.getDimension(com.foregroundhome.skin.R.dimen.window_corner_radius))
            }
        }
        surfaceViewView?.clipToOutline = true



        wpMeetUser = getLifecycleActivity()!!.intent.getParcelableExtra("MEET_USER_DATA")

        // The avatar is requested only when a non-empty URL exists. Glide falls back to the
        // default user icon on error, and RoundedCorners(10) uses a 10-pixel radius.
        if (wpMeetUser != null) {
            if (!android.text.TextUtils.isEmpty(wpMeetUser?.userAvatar)) {
                val options = RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fallback(R.mipmap.w6s_skin_img_icon_user_default)
                    .error(R.mipmap.w6s_skin_img_icon_user_default)
                    .transform(RoundedCorners(10))
                Glide.with(getLifecycleActivity()!!).load(wpMeetUser?.userAvatar)
                    .apply(options)
                    .into(ivAvatar!!)
            }
        }

        // 获得团组列表数据，参会人不包含自己
        if ((wpMeetUser?.userSelectDataList!=null)) {
            // Clearing first keeps a repeated call from duplicating users.
            mUserSelectDataList.clear()
            mUserSelectDataList.addAll(wpMeetUser?.userSelectDataList!!)
            // For example, three selected users including the caller give two participants, since
            // filterNot drops every entry whose userId equals the caller's.
            mParticipantsDataList = mUserSelectDataList
                .asSequence()
                .filterNot { wpMeetUser?.userId.equals(it.userId) }
                .map {
                    MeetParticipantsData().apply {
                        userName = it.userName
                        userAccount = it.userAccount
                        userId = it.userId
                        adminFlag = it.adminFlag
                        domainId = it.domainId
                        orgId = it.orgId
                        // Keeps the text between the first and second '='. For example "x?id=abc"
                        // gives "abc". A value with no '=' gives no avatar.
                        userAvatar = it.userAvatar.split("=").getOrNull(1)
                    }
                }
                .toCollection(arrayListOf())
        }

        // The network service singleton gets the user before createMeet runs.
        WpMeetNetService.INSTANCE.wpMeetUser = wpMeetUser

        meetVoipGroupTitleView = MeetVoipGroupTitleView(requireActivity())
        // wpMeetUser!! throws if the intent carried no user. The default name inserts the caller's
        // username into the format string.
        defaultTitle = String.format(requireActivity().getString(R.string.default_meet_title), wpMeetUser!!.username)
        meetVoipGroupTitleView?.setHintText(defaultTitle);

        // Focusing the title field lets the keyboard open, which is the event that records its
        // height.
        meetVoipGroupTitleView?.etMeetTitle?.requestFocus()
        llTitleView?.addView(meetVoipGroupTitleView);

        // 语音通话默认关闭摄像头
        if (CurrentVoipMeetingManager.getVoipType() === VoipType.VOICE) {
            switchCamera(true)
        } else {
            switchCamera(false)
        }
        // Opens the function area at the last saved keyboard height right away.
        showFlFunctionArea()
    }

    private fun registerListener() {
        if (null != mKeyboardRelativeLayout) {
            mKeyboardRelativeLayout!!.setOnKeyBoardHeightListener(object : OnKeyBoardHeightListener {
                override fun keyBoardHeight(height: Int) {
                    // This saved height is what showFlFunctionArea later applies to the function
                    // area.
                    preferences?.keyboardHeight=height
                }

            })
            mKeyboardRelativeLayout!!.setOnKeyboardChangeListener(object : KeyboardRelativeLayout.OnKeyboardChangeListener {
                override fun onKeyBoardStateChange(state: Int) {
                    // On show, the guard is set and cleared 500 ms later, so a hide that quickly
                    // follows a show is ignored.
                    if (state === KeyboardRelativeLayout.KEYBOARD_STATE_SHOW) {
                        mKeyboardIsShow = true
                        uiHandler.postDelayed(
                            {
                                mKeyboardIsShow = false
                            },
                            500
                        )
                        Log.e("keyboard", "KEYBOARD_STATE_SHOW" + mKeyboardIsShow)
                    } else if (state === KeyboardRelativeLayout.KEYBOARD_STATE_HIDE) {
                        Log.e("keyboard", "KEYBOARD_STATE_HIDE" + mKeyboardIsShow)
                        // A hide inside the guard window keeps the area visible and just schedules
                        // the guard to clear.
                        if (mKeyboardIsShow) {
                            uiHandler.postDelayed(
                                {
                                    mKeyboardIsShow = false
                                },
                                500
                            )
                        } else {
                            // Hiding is posted rather than done inline. The posted check skips it
                            // if a show or showFlFunctionArea set the guard again before the
                            // message ran.
                            uiHandler.post {
                                if (mKeyboardIsShow) return@post
                                mFlFunctionArea?.visibility= View.GONE
                                Log.e("keyboard", "GONE" + mKeyboardIsShow)
                            }
                            mKeyboardIsShow = false
                        }
                    }
                }
            })
        }
        // The debounced listener keeps quick repeated taps from starting several create requests.
        rlInitiateMeet?.setOnClickListenerDebounce {
            initiateMeet()
        }
        // Touching the title field shows the function area again after the keyboard hid it.
        meetVoipGroupTitleView?.setEditTouchListener(object : IMeetListener<Boolean> {
            override fun onResult(success: Boolean) {
                showFlFunctionArea()
            }
        })

        rlMac?.setOnClickListener {
            if (!isCloseMic) {
                switchMac(true)
            } else {
                switchMac(false)
            }
        }
        rlSpeaker?.setOnClickListener {
            if (!isCloseVoice) {
                switchSpeaker(true)
            } else {
                switchSpeaker(false)
            }
        }
        rlCameraBt?.setOnClickListener {
            // Switching the camera starts or stops the preview, so the tap is ignored while no
            // activity is attached.
            if (getLifecycleActivity() == null) {
                return@setOnClickListener
            }
            if (!isCloseCamera) {
                switchCamera(true)
            } else {
                switchCamera(false)
            }
        }
    }

    private fun showFlFunctionArea() {
        mKeyboardIsShow = true
        // Returns when the area is already on screen, so its height is set only when it is being
        // opened.
        if (mFlFunctionArea?.isShown ?: false == true) return
        // The height is 0 when no keyboard height has been saved yet.
        mFlFunctionArea?.layoutParams?.height=preferences?.keyboardHeight?:0
        mFlFunctionArea?.visibility = View.VISIBLE
        Log.e("keyboard", "GONE" + mKeyboardIsShow)
    }

    private fun initiateMeet() {
        // The keyboard is hidden before the request so the progress dialog is not covered.
        ScreenUtils.hideInput(getLifecycleActivity())
        createMeeting()
    }

    private fun createMeeting() {
        // An empty title field keeps the default name already in defaultTitle.
        var title = meetVoipGroupTitleView?.etMeetTitle?.text.toString()
        if (!TextUtils.isEmpty(title)) {
            defaultTitle=title
        }
        // The camera flag alone decides the call type: camera off gives VOICE, camera on gives
        // VIDEO.
        val voipType = if ((isCloseCamera)) VoipType.VOICE else VoipType.VIDEO;
        CurrentVoipMeetingManager.updateCurrentVoipType(voipType)
        CurrentVoipMeetingManager.setJoinSubject(defaultTitle)
        CurrentVoipMeetingManager.setIsCloseMic(isCloseMic)
        CurrentVoipMeetingManager.setIsCloseVoice(isCloseVoice)
        val createMeetRequest = CreateMeetRequest()
        createMeetRequest.setMeetingName(defaultTitle)
        createMeetRequest.setOrganizerId(wpMeetUser?.userId)
        createMeetRequest.setOrganizerName(wpMeetUser?.username)
        createMeetRequest.setOrganizerAccount(wpMeetUser?.userAccount)
        createMeetRequest.setAvatar(wpMeetUser?.userAvatarId)
        createMeetRequest.setTenantId(PersonalShareInfo.getInstance().getCurrentOrg(getLifecycleActivity()))
        createMeetRequest.setDomainId(wpMeetUser?.domainId)
        // With no other participants the request goes out without a participant list.
        if (mParticipantsDataList.isNotEmpty()) {
            createMeetRequest.setParticipantsList(mParticipantsDataList)
        }
        progressHelper?.show(false)
        // The request runs on an IO coroutine tied to the activity's scope. Only the first element
        // of the returned pair is used.
        getLifecycleActivity()?.getCoroutineScope()?.launchChainIO<Pair<MeetInfoData, Int>> {
            setOnRequest {
                WpMeetNetService.INSTANCE.createMeet(requireContext(), createMeetRequest)
            }
            setOnSuccess {
                val body = it.first
                // The meeting is joined with its meeting number, and the meeting id and start time
                // are then stored, with a missing start time stored as 0.
                realJoinMeet4Sdk(body.meetingNo)
                CurrentVoipMeetingManager.setWorkplusVoipMeetingId(body.meetingId)
                CurrentVoipMeetingManager.setStartTime(body.startTime ?: 0L)
                if (mUserSelectDataList.isNotEmpty()) {
                    sendTemplateMessages(mUserSelectDataList, body)
                }

                // The dialog is dismissed on both success and error, so it never stays open after
                // the request ends.
                progressHelper?.dismiss()
            }
            setOnError {
                progressHelper?.dismiss()
            }
        }
    }

     /**
      * The controller is initialised before joining. Both !! checks throw if the activity is
      * detached or no user was loaded.
      */
     fun realJoinMeet4Sdk(id: String?) {
        WpMeetController.initController()
        WpMeetController.joinSdkWithTk(getLifecycleActivity()!!, wpMeetUser!!, id)
    }

    /**
     * Returns without sending anything when there is no user or the discussion id is null. An
     * empty id sends one message per user, and any other id sends one message to that discussion.
     */
    internal fun sendTemplateMessages(selectDataList: List<UserSelectData>, meetInfoData: MeetInfoData) {
        val wpMeetUser = wpMeetUser ?: return
        val discussionId = wpMeetUser.discussionId ?: return
        // Each call creates its own single-thread executor, so all of a call's messages are sent
        // in order off the main thread.
        val singlePool = Executors.newSingleThreadExecutor()
        singlePool.execute {
            val w6sMeetingInfo = W6sMeetingInfo()
            w6sMeetingInfo.meetingId = meetInfoData.meetingId
            w6sMeetingInfo.meetingName = meetInfoData.meetingName
            w6sMeetingInfo.meetingNo = meetInfoData.meetingNo
            w6sMeetingInfo.meetingType = "WORKPLUS_MEET"
            w6sMeetingInfo.templateType = "WORKPLUS_MEET"
            w6sMeetingInfo.templateTitle =
                getString(R.string.default_meeting_invite_title, LoginUserInfo.getInstance().getLoginUserName(ctxApp))

            // meetingNo!! throws inside the worker if the server returned no meeting number.
            w6sMeetingInfo.meetingEnterUrl = WpMeetUtils.getMeetEnterUrl(meetInfoData.meetingNo!!)
            w6sMeetingInfo.meetingViewUrl = WpMeetUtils.getMeetViewUrl(meetInfoData.meetingNo!!)
            w6sMeetingInfo.startTime = meetInfoData.startTime
            w6sMeetingInfo.reserveStartTime = meetInfoData.reserveStartTime
            w6sMeetingInfo.reserveEndTime = meetInfoData.reserveEndTime
            w6sMeetingInfo.wpMeetBizType = "Instant"

            // A null service skips every send through the safe calls below.
            val meetApi = ServiceManager.get(IMeetApi::class.java)

            if (TextUtils.isEmpty(discussionId)) {

                // 单聊逐个发送给除自己以外的参会人
                val userList = selectDataList.filterNot { v -> v.userId.equals(wpMeetUser.userId) }

                // The same W6sMeetingInfo is reused and re-addressed for each user. Three selected
                // users including the caller produce two messages.
                for (user in userList) {
                    // A user without a domainId throws here and stops the remaining sends.
                    w6sMeetingInfo.domainId = user.domainId!!
                    w6sMeetingInfo.toIdentifier = user.userId
                    w6sMeetingInfo.sessionType = "User"
                    meetApi?.sendWpMeetTemplateMessage(ctxApp, w6sMeetingInfo)
                }
            } else {
                // A discussion gets a single message addressed with the caller's domain.
                w6sMeetingInfo.domainId = wpMeetUser.domainId
                w6sMeetingInfo.toIdentifier = discussionId
                w6sMeetingInfo.sessionType = "Discussion"
                meetApi?.sendWpMeetTemplateMessage(ctxApp, w6sMeetingInfo)
            }
        }
        // The worker ends once the invitations are sent.
        singlePool.shutdown()
    }

    /**
     * Only records the state and swaps the icon; the choice takes effect when createMeeting passes
     * it to the manager.
     */
    private fun switchMac(isClose: Boolean) {
        isCloseMic = isClose
        ivMac?.setImageResource(if (isClose) R.mipmap.icon_close_mic else R.mipmap.icon_mic)
    }


    /**
     * Besides the icon, this swaps the preview for the avatar. The resulting flag later decides
     * whether the meeting is VOICE or VIDEO.
     */
    private fun switchCamera(isClose: Boolean) {
        isCloseCamera = isClose;
        if (isClose) {
            ivCamera?.setImageResource(R.mipmap.icon_close_camera)
            rlAvatar?.visibility = View.VISIBLE
            surfaceViewView?.visibility = View.GONE
            surfaceViewView?.stopPreview()
        } else {
            ivCamera?.setImageResource(R.mipmap.icon_camera)
            rlAvatar?.visibility = View.GONE
            surfaceViewView?.visibility = View.VISIBLE
            surfaceViewView?.startPreview()
        }
    }

    /**
     * Like switchMac, this only records the state and icon until createMeeting reads it.
     */
    private fun switchSpeaker(isClose: Boolean) {
        isCloseVoice = isClose
        ivSpeaker?.setImageResource(if (isClose) R.mipmap.icon_close_voice else R.mipmap.icon_voice)
    }


}
