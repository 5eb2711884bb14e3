/*
 * Binds the outgoing red-envelope chat row: the avatar, send-status view, portrait, selection
 * mark, main container and an included envelope body. bind looks up each child in a fixed order
 * and stops at the first one that is absent. The body is wrapped in its own binding class and
 * exposed as a nested binding object rather than a view. inflate is the usual way in; it creates
 * the tree and then calls bind.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;

public final class ChatRightRedEnvelopeV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chatRightRedEnvelopeAvatar;

  @NonNull
  public final ChatSendStatusView chatRightRedEnvelopeSendStatus;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView rightRedEnvelopeSelect;

  @NonNull
  public final RelativeLayout rlRedEnvelopeMain;

  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * The field holds a nested binding built from the included body view, so callers reach the
   * body's children through it instead of calling findViewById.
   */
  @NonNull
  public final ChatRedEnvelopeBodyBinding viewRedEnvelopeBody;

  private ChatRightRedEnvelopeV2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView chatRightRedEnvelopeAvatar, @NonNull ChatSendStatusView chatRightRedEnvelopeSendStatus, @NonNull ImageView ivPortrait, @NonNull ImageView rightRedEnvelopeSelect, @NonNull RelativeLayout rlRedEnvelopeMain, @NonNull RelativeLayout rlRoot, @NonNull ChatRedEnvelopeBodyBinding viewRedEnvelopeBody) {
    this.rootView = rootView;
    this.chatRightRedEnvelopeAvatar = chatRightRedEnvelopeAvatar;
    this.chatRightRedEnvelopeSendStatus = chatRightRedEnvelopeSendStatus;
    this.ivPortrait = ivPortrait;
    this.rightRedEnvelopeSelect = rightRedEnvelopeSelect;
    this.rlRedEnvelopeMain = rlRedEnvelopeMain;
    this.rlRoot = rlRoot;
    this.viewRedEnvelopeBody = viewRedEnvelopeBody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRightRedEnvelopeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns this layout's root and not parent, which is the view bind expects
    // to receive.
    View root = inflater.inflate(R.layout.chat_right_red_envelope_v2, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating requires parent to be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRightRedEnvelopeV2Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup's id. The first absent child
    // in this order is therefore the one reported, even if later ones are also missing.
    missingId: {
      id = R.id.chat_right_red_envelope_avatar;
      ImageView chatRightRedEnvelopeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatRightRedEnvelopeAvatar == null) {
        break missingId;
      }

      id = R.id.chat_right_red_envelope_send_status;
      ChatSendStatusView chatRightRedEnvelopeSendStatus = ViewBindings.findChildViewById(rootView, id);
      if (chatRightRedEnvelopeSendStatus == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.right_red_envelope_select;
      ImageView rightRedEnvelopeSelect = ViewBindings.findChildViewById(rootView, id);
      if (rightRedEnvelopeSelect == null) {
        break missingId;
      }

      id = R.id.rl_red_envelope_main;
      RelativeLayout rlRedEnvelopeMain = ViewBindings.findChildViewById(rootView, id);
      if (rlRedEnvelopeMain == null) {
        break missingId;
      }

      // The root cast comes after five child lookups, so a layout that is missing a child reports
      // that child before any ClassCastException from a wrong root type.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.view_red_envelope_body;
      // The included body is looked up as a plain View because its binding class, not this one,
      // knows its internal type and children.
      View viewRedEnvelopeBody = ViewBindings.findChildViewById(rootView, id);
      if (viewRedEnvelopeBody == null) {
        break missingId;
      }
      // Any checks on the body's own children happen inside ChatRedEnvelopeBodyBinding.bind, after
      // this layout's lookups have passed.
      ChatRedEnvelopeBodyBinding binding_viewRedEnvelopeBody = ChatRedEnvelopeBodyBinding.bind(viewRedEnvelopeBody);

      return new ChatRightRedEnvelopeV2Binding((RelativeLayout) rootView, chatRightRedEnvelopeAvatar, chatRightRedEnvelopeSendStatus, ivPortrait, rightRedEnvelopeSelect, rlRedEnvelopeMain, rlRoot, binding_viewRedEnvelopeBody);
    }
    // The message is built only on the failure path, so the resource-name lookup costs nothing
    // when binding succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
