/*
 * Wraps the layout for a refund notice in chat and gives callers typed access to its LinearLayout
 * root and tv_notice. The path is the same: inflate hands a freshly built tree to bind, which
 * validates the one required child.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;

public final class ChatRedEnvelopeRefundNoticeMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvNotice;

  private ChatRedEnvelopeRefundNoticeMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRedEnvelopeRefundNoticeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps root as the layout's own top view; attaching happens separately just
    // below, only when asked.
    View root = inflater.inflate(R.layout.chat_red_envelope_refund_notice_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRedEnvelopeRefundNoticeMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llRoot is rootView itself, cast once, so both fields point to one object. A root that is
      // not a LinearLayout throws ClassCastException before the tv_notice lookup runs.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      return new ChatRedEnvelopeRefundNoticeMessageBinding((LinearLayout) rootView, llRoot, tvNotice);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message stays
    // readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
