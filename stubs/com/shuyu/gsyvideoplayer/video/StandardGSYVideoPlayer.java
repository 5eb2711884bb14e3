package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is not served on Maven Central).
 * A player is a renderer, so this one decodes and shows no media: it holds the controls the app
 * uses (title, back, play, fullscreen, cover), the options the builder hands over and the playing
 * state. Preparing answers on the main looper as a decoder would, with an error when there is no
 * URL to open; the position is the time spent playing at the set speed; onAutoCompletion is where a
 * decoder reports the end of the media.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Tag of the player that startWindowFullscreen puts over the activity's content. */
    public static final String FULLSCREEN_TAG = "gsy_window_fullscreen";

    protected final LinearLayout mTopContainer;
    protected final LinearLayout mBottomContainer;
    private final FrameLayout mThumbImageViewLayout;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mUrl;
    private Map<String, String> mMapHeadData;
    private GSYSampleCallBack mVideoAllCallBack;
    private boolean mThumbPlay;
    private float mSpeed = 1f;
    private boolean mLooping;
    private long mSeekOnStart;
    private int mCurrentState = CURRENT_STATE_NORMAL;
    private long mPosition;
    private long mPlayingSince;
    private StandardGSYVideoPlayer mSmallPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        mThumbImageViewLayout.setOnClickListener(v -> {
            if (mThumbPlay) {
                clickStartIcon();
            }
        });
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = icon(android.R.drawable.ic_media_previous);
        mTopContainer.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // These bars always stay shown; the library hides them shortly after the user stops
        // touching the player.
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mStartButton = icon(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mBottomContainer.addView(mStartButton);
        mFullscreenButton = icon(android.R.drawable.ic_menu_zoom);
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ImageView icon(int drawable) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        return view;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public void setUp(String url, Map<String, String> mapHeadData) {
        mUrl = url;
        mMapHeadData = mapHeadData;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setThumbImageView(View thumbImageView) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(thumbImageView);
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mPosition = getCurrentPositionWhenPlaying();
        mPlayingSince = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return mPosition;
        }
        return mPosition + (long) ((SystemClock.uptimeMillis() - mPlayingSince) * mSpeed);
    }

    /**
     * Prepares the media; the callback's onPrepared follows on the main looper and playing starts,
     * or onPlayError when there is no URL.
     */
    public void startPlayLogic() {
        setState(CURRENT_STATE_PREPARING);
        mHandler.post(() -> {
            if (mCurrentState != CURRENT_STATE_PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(mUrl)) {
                setState(CURRENT_STATE_ERROR);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPlayError(mUrl, this);
                }
                return;
            }
            mPosition = mSeekOnStart;
            setState(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, this);
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** The end of the media: it starts over when looping, else the callback's onAutoComplete runs. */
    public void onAutoCompletion() {
        mPosition = 0;
        if (mLooping) {
            setState(CURRENT_STATE_PLAYING);
            return;
        }
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, this);
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    /** Play, pause or resume, as the state asks. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPARING) {
            startPlayLogic();
        }
    }

    private void setState(int state) {
        if (state == CURRENT_STATE_PLAYING) {
            mPlayingSince = SystemClock.uptimeMillis();
        } else {
            mPosition = getCurrentPositionWhenPlaying();
        }
        mCurrentState = state;
        changeUiToState(state);
    }

    /** Shows the controls for the state: the cover only before and after playing. */
    protected void changeUiToState(int state) {
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
    }

    /**
     * Puts a player of this class over the activity's content, carrying on this one's media and
     * state; its fullscreen button or GSYVideoManager.backFromWindowFull hands them back.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, while the library hides the action bar and
        // status bar when each is true.
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setTag(FULLSCREEN_TAG);
        full.mSmallPlayer = this;
        cloneParamsTo(full);
        full.mTitleTextView.setText(mTitleTextView.getText());
        full.mFullscreenButton.setOnClickListener(v -> full.quitWindowFullscreen());
        // A wrapped context fails this cast, where the library unwraps it to reach the activity.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return full;
    }

    /** Removes this fullscreen player and hands its media and state back to the one it came from. */
    public void quitWindowFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        cloneParamsTo(mSmallPlayer);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mSmallPlayer);
        }
    }

    /** Hands this player's media, options and state to another player, which then shows them. */
    public void cloneParamsTo(StandardGSYVideoPlayer to) {
        to.mUrl = mUrl;
        to.mMapHeadData = mMapHeadData;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mThumbPlay = mThumbPlay;
        to.mSpeed = mSpeed;
        to.mLooping = mLooping;
        to.mSeekOnStart = mSeekOnStart;
        to.mPosition = getCurrentPositionWhenPlaying();
        to.mPlayingSince = SystemClock.uptimeMillis();
        to.mCurrentState = mCurrentState == CURRENT_STATE_PREPARING ? CURRENT_STATE_NORMAL : mCurrentState;
        to.changeUiToState(to.mCurrentState);
        if (mCurrentState == CURRENT_STATE_PREPARING) {
            mHandler.removeCallbacksAndMessages(null);
            to.startPlayLogic();
        }
    }
}
