/*
 * Binds the entry screen for a lite bind, which has a QR-scan image and an entry label. bind
 * requires both children and throws with the missing view's resource name otherwise.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;

public final class FragmentLiteBindEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivW6sLiteQrcodeClickScan;

  @NonNull
  public final TextView tvEntry;

  private FragmentLiteBindEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivW6sLiteQrcodeClickScan, @NonNull TextView tvEntry) {
    this.rootView = rootView;
    this.ivW6sLiteQrcodeClickScan = ivW6sLiteQrcodeClickScan;
    this.tvEntry = tvEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiteBindEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns this layout's root, which bind later casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_lite_bind_entry, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiteBindEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first. If both children are missing, the message names
      // iv_w6s_lite_qrcode_click_scan, not tv_entry.
      id = R.id.iv_w6s_lite_qrcode_click_scan;
      ImageView ivW6sLiteQrcodeClickScan = ViewBindings.findChildViewById(rootView, id);
      if (ivW6sLiteQrcodeClickScan == null) {
        break missingId;
      }

      id = R.id.tv_entry;
      TextView tvEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvEntry == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new FragmentLiteBindEntryBinding((LinearLayout) rootView, ivW6sLiteQrcodeClickScan,
          tvEntry);
    }
    // id still holds the failing lookup's id when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
