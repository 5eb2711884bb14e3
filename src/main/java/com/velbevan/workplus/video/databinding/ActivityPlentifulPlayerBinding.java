/*
 * Finds the player view inside the player screen's layout and keeps it together with the root;
 * bind throws, naming the missing id, when the player is not there.
 */
package com.velbevan.workplus.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbevan.workplus.video.NormalPlentifulCoreGSYVideoPlayer;
import com.velbevan.workplus.video.R;

/**
 * Holds the player screen's root FrameLayout and its player; once bind returns, neither is null.
 */
public final class ActivityPlentifulPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NormalPlentifulCoreGSYVideoPlayer videoPlayer;

  private ActivityPlentifulPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull NormalPlentifulCoreGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlentifulPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlentifulPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so root is the layout itself and bind
    // searches under it.
    View root = inflater.inflate(R.layout.activity_plentiful_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlentifulPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the throw with id still
    // set.
    missingId: {
      id = R.id.video_player;
      NormalPlentifulCoreGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new ActivityPlentifulPlayerBinding((FrameLayout) rootView, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, package and type included.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
