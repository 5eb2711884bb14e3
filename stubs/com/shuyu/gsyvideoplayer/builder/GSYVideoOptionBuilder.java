/*
 * Collects player options in fields and applies the kept ones to a StandardGSYVideoPlayer in
 * build; the six caching, rotation, animation and audio setters drop their argument, unlike the
 * library's builder, which stores each one and passes it to the player in build.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (the library is not served on Maven Central):
 * collects the options the app sets and hands them to a player in build. Caching, screen rotation,
 * animation and audio focus belong to the decoder and the device, which the stand-in player has not:
 * those options have no effect.
 */
public class GSYVideoOptionBuilder {

    private String mUrl;
    private GSYSampleCallBack mVideoAllCallBack;
    private View mThumbImageView;
    private boolean mThumbPlay;
    private Map<String, String> mMapHeadData;
    private float mSpeed = 1f;
    private boolean mLooping;
    private long mSeekOnStart;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setOnlyRotateLand(boolean onlyRotateLand) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
        return this;
    }

    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData;
        return this;
    }

    public GSYVideoOptionBuilder setSpeed(float speed) {
        mSpeed = speed;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        mLooping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(mUrl, mMapHeadData);
        player.setVideoAllCallBack(mVideoAllCallBack);
        if (mThumbImageView != null) {
            player.setThumbImageView(mThumbImageView);
        }
        player.setThumbPlay(mThumbPlay);
        player.setSpeed(mSpeed);
        player.setLooping(mLooping);
        player.setSeekOnStart(mSeekOnStart);
    }
}
