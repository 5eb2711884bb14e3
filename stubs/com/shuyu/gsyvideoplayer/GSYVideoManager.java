package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served on Maven Central): only
 * the window-fullscreen check that the app calls.
 */
public class GSYVideoManager {

    /**
     * Leaves the window fullscreen that StandardGSYVideoPlayer.startWindowFullscreen opened in this
     * activity; false when there is none.
     */
    public static boolean backFromWindowFull(Context context) {
        // A wrapped context fails this cast; the library unwraps it to find the activity.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content.findViewWithTag(StandardGSYVideoPlayer.FULLSCREEN_TAG);
        if (!(full instanceof StandardGSYVideoPlayer)) {
            return false;
        }
        ((StandardGSYVideoPlayer) full).quitWindowFullscreen();
        return true;
    }
}
