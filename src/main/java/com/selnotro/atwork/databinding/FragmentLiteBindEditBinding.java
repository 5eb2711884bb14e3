/*
 * Binds the edit form for a lite bind: two text fields for content and port, cancel, OK and
 * QR-scan labels, and a common title bar. bind finds the five widgets and then the title bar view,
 * which it wraps in TitleBarCommonBinding. It builds the binding only when all six are present.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.ui.component.databinding.TitleBarCommonBinding;

public final class FragmentLiteBindEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etBindContent;

  @NonNull
  public final EditText etBindPort;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvQrScan;

  @NonNull
  public final TitleBarCommonBinding vTitlebarCommon;

  /**
   * The three TextView parameters share a type, so their order here must match the one in bind, or
   * the cancel and OK fields would be swapped silently.
   */
  private FragmentLiteBindEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etBindContent, @NonNull EditText etBindPort, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull TextView tvQrScan,
      @NonNull TitleBarCommonBinding vTitlebarCommon) {
    this.rootView = rootView;
    this.etBindContent = etBindContent;
    this.etBindPort = etBindPort;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvQrScan = tvQrScan;
    this.vTitlebarCommon = vTitlebarCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiteBindEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_lite_bind_edit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiteBindEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content field is checked first and the title bar last; that order decides which id the
      // exception names if several are absent.
      id = R.id.et_bind_content;
      EditText etBindContent = ViewBindings.findChildViewById(rootView, id);
      if (etBindContent == null) {
        break missingId;
      }

      id = R.id.et_bind_port;
      EditText etBindPort = ViewBindings.findChildViewById(rootView, id);
      if (etBindPort == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_qr_scan;
      TextView tvQrScan = ViewBindings.findChildViewById(rootView, id);
      if (tvQrScan == null) {
        break missingId;
      }

      // The title bar is fetched as a plain View because its binding class, not this one, knows
      // its internal type.
      id = R.id.v_titlebar_common;
      View vTitlebarCommon = ViewBindings.findChildViewById(rootView, id);
      if (vTitlebarCommon == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so TitleBarCommonBinding.bind never receives
      // null from here.
      TitleBarCommonBinding binding_vTitlebarCommon = TitleBarCommonBinding.bind(vTitlebarCommon);

      return new FragmentLiteBindEditBinding((LinearLayout) rootView, etBindContent, etBindPort,
          tvCancel, tvOk, tvQrScan, binding_vTitlebarCommon);
    }
    // getResourceName turns id into its readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
