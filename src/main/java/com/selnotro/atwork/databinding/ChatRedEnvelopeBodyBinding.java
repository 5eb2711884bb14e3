/*
 * Typed handles to the five views of the red-envelope chat body. inflate builds the view tree and
 * passes it to bind. bind looks each view up by id in a fixed order and returns the binding only
 * when all of them are found; otherwise it throws, naming the first missing id.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.modules.wallet_1.component.GradientView;

public final class ChatRedEnvelopeBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRedEnvelopeBackground;

  @NonNull
  public final ImageView ivRedEnvelopePacketIcon;

  @NonNull
  public final GradientView redEnvelopeMaskView;

  @NonNull
  public final TextView tvRedEnvelopeBlessingWords;

  @NonNull
  public final TextView tvRedEnvelopeState;

  /**
   * Private: instances come only from bind, after every view has been found, which is why all
   * fields are non-null.
   */
  private ChatRedEnvelopeBodyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivRedEnvelopeBackground, @NonNull ImageView ivRedEnvelopePacketIcon, @NonNull GradientView redEnvelopeMaskView, @NonNull TextView tvRedEnvelopeBlessingWords, @NonNull TextView tvRedEnvelopeState) {
    this.rootView = rootView;
    this.ivRedEnvelopeBackground = ivRedEnvelopeBackground;
    this.ivRedEnvelopePacketIcon = ivRedEnvelopePacketIcon;
    this.redEnvelopeMaskView = redEnvelopeMaskView;
    this.tvRedEnvelopeBlessingWords = tvRedEnvelopeBlessingWords;
    this.tvRedEnvelopeState = tvRedEnvelopeState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRedEnvelopeBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the inflated root itself while parent
    // still supplies layout params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_red_envelope_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRedEnvelopeBodyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.iv_red_envelope_background;
      ImageView ivRedEnvelopeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivRedEnvelopeBackground == null) {
        break missingId;
      }

      id = R.id.iv_red_envelope_packet_icon;
      ImageView ivRedEnvelopePacketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRedEnvelopePacketIcon == null) {
        break missingId;
      }

      id = R.id.red_envelope_mask_view;
      GradientView redEnvelopeMaskView = ViewBindings.findChildViewById(rootView, id);
      if (redEnvelopeMaskView == null) {
        break missingId;
      }

      id = R.id.tv_red_envelope_blessing_words;
      TextView tvRedEnvelopeBlessingWords = ViewBindings.findChildViewById(rootView, id);
      if (tvRedEnvelopeBlessingWords == null) {
        break missingId;
      }

      id = R.id.tv_red_envelope_state;
      TextView tvRedEnvelopeState = ViewBindings.findChildViewById(rootView, id);
      if (tvRedEnvelopeState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ChatRedEnvelopeBodyBinding((RelativeLayout) rootView, ivRedEnvelopeBackground, ivRedEnvelopePacketIcon, redEnvelopeMaskView, tvRedEnvelopeBlessingWords, tvRedEnvelopeState);
    }
    // Turns the id into its full resource name for the message, so a missing view is reported by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
