/*
 * Hosts a GSY-based player for one video or audio URL described by the MediaRouteAction extra.
 * init reads that action, adjusts the UI and builds the player options (headers, cover, speed,
 * looping, seek, callbacks). It then either takes over the player held by an existing float window
 * or starts playback fresh. uiHandler, screenOff and everPause are shared by the lifecycle
 * callbacks and two broadcast receivers: onPause schedules a pause 3000 ms later, leaving via home
 * or recent apps pauses at once, and onResume resumes only after a pause has happened. The
 * receivers are registered and unregistered through a lifecycle observer added from init.
 */
package com.velbevan.workplus.video.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.HandlerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.utils.WorkplusTextSizeChangeHelper
import com.velbevan.workplus.video.FloatPlentifulGSYVideoPlayer
import com.velbevan.workplus.video.NormalPlentifulCoreGSYVideoPlayer
import com.velbevan.workplus.video.R
import com.velbevan.workplus.video.databinding.ActivityPlentifulPlayerBinding
import com.velbevan.workplus.video.model.Media
import com.velbevan.workplus.video.model.MediaRouteAction
import com.velbevan.workplus.video.model.MediaUIEventType
import com.velbevan.workplus.video.ui.component.FloatPlentifulPlayerView
import com.velbevan.workplus.video.util.floatUtil.FloatWindow
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlentifulPlayerActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityPlentifulPlayerBinding.inflate(layoutInflater)
    }

    /**
     * Read from the extra that getIntent stores under the class's toString() as key. The !! throws
     * if the extra is absent, and since init reads this property, that failure happens during
     * onCreate.
     */
    private val mediaRouteAction: MediaRouteAction by lazy {
        intent?.getParcelableExtra<MediaRouteAction>(MediaRouteAction::class.java.toString())?.also {
            LogUtil.v("[media] MediaRouteAction: $it")
        }!!
    }

    /**
     * Player taken from a float window that was open when this activity was created. It is null
     * when there was none, and that decides which path runs at the end of init.
     */
    private var floatPlentifulGSYVideoPlayer: FloatPlentifulGSYVideoPlayer? = null

    /**
     * Main-thread handler for the delayed pause and the delayed full-screen click. Several
     * callbacks clear all of its pending work with removeCallbacksAndMessages(null).
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Set by the screen-off broadcast and cleared by screen-on and onStart; pauseRunnable skips
     * the pause while it is true.
     */
    private var screenOff: Boolean = false
    /**
     * Set whenever a pause goes through handleVideoPause and never cleared here, so from then on
     * every onResume calls onVideoResume.
     */
    private var everPause: Boolean = false
    /**
     * Set from outside through permissionRequest. While it is true, onPause schedules no pause,
     * and nothing in this class resets it.
     */
    private var pauseForRequestPermission: Boolean = false

    /**
     * 延迟执行的暂停操作，锁屏状态下不执行
     */
    private val pauseRunnable: () -> Unit = {
        if (!screenOff) {
            //非锁屏状态执行
            handleVideoPause()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        WorkplusTextSizeChangeHelper.setTextSizeTheme(this)
        init()
    }

    private fun init() {
        //判断是否有前置对象传递进来，如果有，应该追加 create 时的配置
        if (FloatWindow.get() != null && FloatWindow.get().view != null) {
            // Only a FloatPlentifulPlayerView with a non-null videoPlayer is taken over; any other
            // view leaves floatPlentifulGSYVideoPlayer null.
            val v = FloatWindow.get().view
            (v as? FloatPlentifulPlayerView)?.let {
                it.videoPlayer?.let { player ->
                    floatPlentifulGSYVideoPlayer = player

                }
            }
        }

        binding.videoPlayer.titleTextView.visibility = View.VISIBLE
        binding.videoPlayer.backButton.visibility = View.VISIBLE

        val activity = this
        // startWindowFullscreen returns the player shown in full screen. When that player is a
        // NormalPlentifulCoreGSYVideoPlayer, the speed list and watermark set on
        // binding.videoPlayer are applied to it again.
        binding.videoPlayer.fullscreenButton.setOnClickListener {
            binding.videoPlayer.startWindowFullscreen(activity, false, false)?.also { player ->
                if (player is NormalPlentifulCoreGSYVideoPlayer) {
                    configSpeedListToSelect(player)
                    configWatermark(player)
                }
            }
        }

        binding.videoPlayer.backButton.setOnClickListener {
            onBackPressed()
        }

        // This is the first read of mediaRouteAction, so a missing extra fails here.
        binding.videoPlayer.mediaRouteAction = mediaRouteAction

        // For audio, the thumbnail layer stays visible to show the cover set below, and the
        // full-screen button is hidden further down.
        if (Media.AUDIO == mediaRouteAction.media) {
            binding.videoPlayer.setThumbImageViewLayoutDisplayAlways(true)
            binding.videoPlayer.setThumbImageViewLayoutClickToggle()
        }

        val gsyVideoOption = GSYVideoOptionBuilder().setUrl(mediaRouteAction.url)
                .setCacheWithPlay(true)
                .setLockLand(true)
                .setOnlyRotateLand(true)
                .setRotateViewAuto(false)
                .setShowFullAnimation(false)
                .setReleaseWhenLossAudio(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        mediaRouteAction.config?.also {
                            if (it.fullScreen) {
                                // The 300 ms click goes through uiHandler, so a screen-off
                                // broadcast or onStart within that time drops it and playback
                                // stays windowed.
                                uiHandler.postDelayed({
                                    binding.videoPlayer.fullscreenButton.callOnClick()
                                }, 300)
                            }
                        }
                    }

                    // Only an explicit autoClose of true closes the activity; a null config or
                    // null flag keeps it open.
                    override fun onAutoComplete(url: String, vararg objects: Any?) {
                        if (mediaRouteAction.config?.autoClose == true) {
                            finish()
                        }
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                        binding.videoPlayer.refreshDynamicUI()
                    }

                    override fun onPlayError(url: String, vararg objects: Any?) {
                        Logger.e("[media]", "[media] onPlayError url: $url  objects: $objects")
                        AtworkToast.showResToast(R.string.play_error_toast)
                        if (mediaRouteAction.config?.autoClose == true) {
                            // lifecycleScope is cancelled when the activity is destroyed. The 2000
                            // ms wait leaves time for the toast, and the finish is dropped if the
                            // activity is destroyed first.
                            lifecycleScope.launch {
                                delay(2000)
                                finish()
                            }
                        }
                    }
                })

        mediaRouteAction.coverUrl?.also { coverUrl ->
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The cover keeps its own height at full width.
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            Glide.with(this).load(coverUrl).into(imageView)
            // The full-width, wrap-height ImageView becomes the player's thumbnail, and Glide
            // fills it asynchronously.
            gsyVideoOption.setThumbImageView(imageView).setThumbPlay(true)
            if (Media.AUDIO == mediaRouteAction.media) {
                binding.videoPlayer.thumbImageViewLayout.visibility = View.VISIBLE
            }
        }

        if (Media.AUDIO == mediaRouteAction.media) {
            binding.videoPlayer.fullscreenButton.visibility = View.GONE
        }

        mediaRouteAction.header?.also {
            gsyVideoOption.setMapHeadData(it)
        }

        // Only values present in config are passed on. speedRate and seekOn are converted to Float
        // and Long, and looping is always set when config exists.
        mediaRouteAction.config?.apply {
            speedRate?.also { gsyVideoOption.setSpeed(it.toFloat()) }
            gsyVideoOption.setLooping(looping)
            seekOn?.also { gsyVideoOption.setSeekOnStart(it.toLong()) }
        }

        // Applied before build so the windowed player carries the speed list and watermark;
        // full-screen players get them again in the button listener.
        configSpeedListToSelect(binding.videoPlayer)
        configWatermark(binding.videoPlayer)

        gsyVideoOption.build(binding.videoPlayer)

        binding.videoPlayer.setCloseAction {
            finish()
        }

        // Records whether the float-window branch already started or resumed playback, so
        // startPlayLogic does not run a second time.
        var fromFloat = false
        // The float window is destroyed before its player state is copied. Equal playId values,
        // including both null, reuse the running playback via generateFrom. Otherwise only the
        // view state is copied and startPlayLogic starts playback with the options built above.
        floatPlentifulGSYVideoPlayer?.also {
            //消除前置浮窗播放器
            FloatWindow.destroy()
            //检查复用和重新准备UI
            if (mediaRouteAction.playId == it.mediaRouteAction?.playId) {
                binding.videoPlayer.generateFrom(it)
                binding.videoPlayer.refreshTvSpeed()
                //需要重新启动任务
                binding.videoPlayer.restartTimerTask()
            } else {
                binding.videoPlayer.generateViewFrom(it)
                //需要重新启动播放
                binding.videoPlayer.startPlayLogic()
                binding.videoPlayer.refreshTvSpeed()
            }
            fromFloat = true
        }

        if (!fromFloat) {
            binding.videoPlayer.startPlayLogic()
            binding.videoPlayer.refreshTvSpeed()
        }

        initScreenEventWatch()
    }

    /**
     * Builds two receivers and ties their registration to the lifecycle. One tracks screen on and
     * off; the other pauses at once when a listed leave reason arrives.
     */
    private fun initScreenEventWatch() {
        //锁屏事件监听
        val screenLockBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtil.d("[androidEvent][screen] intent.action: ${intent.action}")
                when (intent.action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        screenOff = true
                        // Drops every pending uiHandler callback, including a queued full-screen
                        // click, not just the delayed pause.
                        uiHandler.removeCallbacksAndMessages(null)
                    }

                    Intent.ACTION_SCREEN_ON -> {
                        screenOff = false
                    }
                }
            }
        }

        val leaveManuallyEventBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtil.d("[androidEvent][home] intent.action: ${intent.action} reason: ${intent.getStringExtra("reason")}")
                when (intent.action) {
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                        // Broadcasts without a reason extra are ignored. Any reason outside the
                        // three listed values leaves playback running.
                        val reason = intent.getStringExtra("reason") ?: return
                        arrayOf(
                                "homekey",
                                "recentapps",
                                "fs_gesture"
                        ).contains(reason).also { isHomeKey ->
                            if (isHomeKey) {
                                handleVideoPause()
                            }
                        }
                    }
                }
            }
        }

        // The observer is added during onCreate, and LifecycleRegistry still delivers ON_CREATE to
        // it once the activity reaches CREATED. So both receivers are registered once and removed
        // on ON_DESTROY.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            LogUtil.d("[screen][lifecycle] event: $event")
            if (Lifecycle.Event.ON_CREATE == event) {
                registerReceiver(screenLockBroadcastReceiver, IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_USER_PRESENT)
                })

                registerReceiver(leaveManuallyEventBroadcastReceiver, IntentFilter().apply {
                    addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                })
            }

            if (Lifecycle.Event.ON_DESTROY == event) {
                unregisterReceiver(screenLockBroadcastReceiver)
                unregisterReceiver(leaveManuallyEventBroadcastReceiver)
            }
        })
    }

    /**
     * Does nothing unless uiConfig and its speedRateListToSelect are both non-null.
     */
    private fun configSpeedListToSelect(player: NormalPlentifulCoreGSYVideoPlayer) {
        mediaRouteAction.uiConfig?.also {
            var speedRateList = it.speedRateListToSelect
            if (speedRateList != null) player.refreshSpeedListToSelect(speedRateList)
        }
    }

    /**
     * refreshWatermark hands a watermark to the callback, which passes it to playerWaterMarkSet
     * with the player and uiConfig. Without a uiConfig, refreshWatermark is not called.
     */
    private fun configWatermark(player: NormalPlentifulCoreGSYVideoPlayer) {
        mediaRouteAction.uiConfig?.also {
            player.refreshWatermark { waterMark ->
                playerWaterMarkSet(player, waterMark, it)
            }
        }
    }

    /**
     * Returning to the foreground cancels any pending delayed pause or full-screen click and
     * treats the screen as on again.
     */
    override fun onStart() {
        super.onStart()
        screenOff = false
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("[androidEvent][lifecycle] onResume")
        // Removes only the callbacks tagged with pauseRunnable, the token that
        // checkAndHandleVideoPause posts with.
        uiHandler.removeCallbacksAndMessages(pauseRunnable)
        checkAndHandleVideoResume()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d("[androidEvent][lifecycle] onPause")
        checkAndHandleVideoPause()
    }

    /**
     * While a float window exists the player is not released here; otherwise binding.videoPlayer
     * is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (FloatWindow.get() == null) {
            binding.videoPlayer.release()
        }
        LogUtil.d("[media][androidEvent][lifecycle] onDestroy")
    }

    override fun onBackPressed() {
        // backFromWindowFull returns true when back only left window full screen, and the activity
        // then stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }

        // CLOSE is dispatched after the activity starts finishing, and only for a back press that
        // did not just leave full screen.
        super.onBackPressed()

        //by user
        binding.videoPlayer.dispatchMediaUIEvent(MediaUIEventType.CLOSE)
    }

    /**
     * everPause is set before pausing, so the next onResume resumes playback.
     */
    private fun handleVideoPause() {
        everPause = true
        binding.videoPlayer.onVideoPause()
    }

    private fun handleVideoResume() {
        binding.videoPlayer.onVideoResume()
    }

    /**
     * No pause is scheduled while a float window exists or while the activity is finishing.
     */
    private fun checkAndHandleVideoPause() {
        //浮窗模式下我们应该忽略暂停
        if (FloatWindow.get() == null && !isFinishing) {
            if (pauseForRequestPermission) return

            // The pause waits 3000 ms. onStart, onResume and a screen-off broadcast clear it, so
            // coming back within 3 s, or locking the screen, never pauses here.
            HandlerCompat.postDelayed(uiHandler, {
                pauseRunnable()
            }, pauseRunnable, 3000)
        }
    }

    /**
     * 仅在曾经暂停过时恢复播放
     */
    private fun checkAndHandleVideoResume() {
        // Keeps onResume from resuming a player that was never paused here, for example on the
        // first resume after onCreate.
        if (!everPause) return

        handleVideoResume()
    }

    /**
     * Passing true stops checkAndHandleVideoPause from scheduling any pause until false is passed.
     */
    fun permissionRequest(pauseForRequestPermission: Boolean) {
        this.pauseForRequestPermission = pauseForRequestPermission
    }

    companion object {
        /**
         * Starts the activity from any Context. A non-activity Context may need
         * FLAG_ACTIVITY_NEW_TASK, which this intent does not add.
         */
        fun startActivity(context: Context, mediaRouteAction: MediaRouteAction) {
            context.startActivity(getIntent(context, mediaRouteAction))
        }

        /**
         * The extra key must match the one mediaRouteAction reads: the class's toString(), not a
         * constant.
         */
        fun getIntent(context: Context, mediaRouteAction: MediaRouteAction): Intent {
            return Intent(context, PlentifulPlayerActivity::class.java).apply {
                putExtra(MediaRouteAction::class.java.toString(), mediaRouteAction)
            }
        }
    }
}
