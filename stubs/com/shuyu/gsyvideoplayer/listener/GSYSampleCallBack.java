package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (the library is not served on Maven Central): the
 * player's events that the app listens to, each doing nothing until overridden. objects holds the
 * player that sent the event.
 */
public class GSYSampleCallBack {

    /**
     * The library passes title, then player; here only the player.
     */
    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
