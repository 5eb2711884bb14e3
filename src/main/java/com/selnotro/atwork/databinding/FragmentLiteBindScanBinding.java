/*
 * Binds the scan result step of a lite bind: a notice text plus cancel and OK labels. bind finds
 * the three text views in order and throws with the missing one's resource name if any is absent.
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

public final class FragmentLiteBindScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBindNotifyContent;

  @NonNull
  public final TextView tvCancel;

  /**
   * The field is tvOK and its resource id is tv_OK; both use upper-case OK, unlike the tv_ok used
   * in the edit form.
   */
  @NonNull
  public final TextView tvOK;

  private FragmentLiteBindScanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBindNotifyContent, @NonNull TextView tvCancel, @NonNull TextView tvOK) {
    this.rootView = rootView;
    this.tvBindNotifyContent = tvBindNotifyContent;
    this.tvCancel = tvCancel;
    this.tvOK = tvOK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiteBindScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root, which bind casts to LinearLayout; parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_lite_bind_scan, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiteBindScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The notice text is checked first, then cancel, then OK. The first null in that order is
      // the view reported.
      id = R.id.tv_bind_notify_content;
      TextView tvBindNotifyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBindNotifyContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Resource ids are case-sensitive, so the layout must use exactly tv_OK; an id spelled tv_ok
      // would leave this lookup null and throw.
      id = R.id.tv_OK;
      TextView tvOK = ViewBindings.findChildViewById(rootView, id);
      if (tvOK == null) {
        break missingId;
      }

      return new FragmentLiteBindScanBinding((LinearLayout) rootView, tvBindNotifyContent, tvCancel,
          tvOK);
    }
    // The exception carries the readable resource name of whichever of the three ids was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
