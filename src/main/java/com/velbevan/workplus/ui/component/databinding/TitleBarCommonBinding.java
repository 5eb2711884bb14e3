/*
 * Gives typed access to the views of the title_bar_common layout, whose root is a RelativeLayout.
 * inflate builds the layout from the inflater and passes the root to bind. bind looks up thirteen
 * required children by ID and hands the divider child to ViewCommonDividerInTitleBarBinding.bind
 * for its own wrapper. If any child is missing, bind throws NullPointerException naming that ID's
 * resource, so a layout change that removes or renames one of these views fails at bind time. The
 * built object only holds final references and does no view work of its own.
 */
package com.velbevan.workplus.ui.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbevan.workplus.ui.component.R;
import com.velbevan.workplus.ui.iconfont.component.view.W6sIconicImageView;

public final class TitleBarCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLeftest;

  @NonNull
  public final ImageView ivCompatRightIcon;

  @NonNull
  public final FrameLayout rightCompatView;

  @NonNull
  public final W6sIconicImageView titleBarCommonBack;

  @NonNull
  public final TextView titleBarCommonLeftTitle;

  @NonNull
  public final W6sIconicImageView titleBarCommonRightImg;

  @NonNull
  public final ImageView titleBarCommonRightImg2;

  @NonNull
  public final TextView titleBarCommonRightText;

  @NonNull
  public final TextView titleBarCommonTitle;

  /**
   * Holds the divider's wrapper rather than the bare View; use its getRoot or vCommonDivider to
   * reach the ImageView.
   */
  @NonNull
  public final ViewCommonDividerInTitleBarBinding vCommonDividerInTitleBar;

  @NonNull
  public final View vFakeStatusbar;

  @NonNull
  public final View vNoticeDot;

  @NonNull
  public final ImageView viewRedDot;

  /**
   * Private, so bind is the only caller and every field comes from the lookups there.
   */
  private TitleBarCommonBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flLeftest,
      @NonNull ImageView ivCompatRightIcon, @NonNull FrameLayout rightCompatView,
      @NonNull W6sIconicImageView titleBarCommonBack, @NonNull TextView titleBarCommonLeftTitle,
      @NonNull W6sIconicImageView titleBarCommonRightImg, @NonNull ImageView titleBarCommonRightImg2,
      @NonNull TextView titleBarCommonRightText, @NonNull TextView titleBarCommonTitle,
      @NonNull ViewCommonDividerInTitleBarBinding vCommonDividerInTitleBar,
      @NonNull View vFakeStatusbar, @NonNull View vNoticeDot, @NonNull ImageView viewRedDot) {
    this.rootView = rootView;
    this.flLeftest = flLeftest;
    this.ivCompatRightIcon = ivCompatRightIcon;
    this.rightCompatView = rightCompatView;
    this.titleBarCommonBack = titleBarCommonBack;
    this.titleBarCommonLeftTitle = titleBarCommonLeftTitle;
    this.titleBarCommonRightImg = titleBarCommonRightImg;
    this.titleBarCommonRightImg2 = titleBarCommonRightImg2;
    this.titleBarCommonRightText = titleBarCommonRightText;
    this.titleBarCommonTitle = titleBarCommonTitle;
    this.vCommonDividerInTitleBar = vCommonDividerInTitleBar;
    this.vFakeStatusbar = vFakeStatusbar;
    this.vNoticeDot = vNoticeDot;
    this.viewRedDot = viewRedDot;
  }

  /**
   * Returns the RelativeLayout root exactly as it was passed to bind; this is the view to add to a
   * hierarchy or set as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the caller must add it to a view
   * hierarchy.
   */
  @NonNull
  public static TitleBarCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent is used only for layout params; when
    // attachToParent is set, the root is added by hand below.
    View root = inflater.inflate(R.layout.title_bar_common, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarCommonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order, and id always holds the ID of the last lookup tried, so
      // the first child missing in this order is the one reported.
      id = R.id.fl_leftest;
      FrameLayout flLeftest = ViewBindings.findChildViewById(rootView, id);
      if (flLeftest == null) {
        break missingId;
      }

      id = R.id.iv_compat_right_icon;
      ImageView ivCompatRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCompatRightIcon == null) {
        break missingId;
      }

      id = R.id.right_compat_view;
      FrameLayout rightCompatView = ViewBindings.findChildViewById(rootView, id);
      if (rightCompatView == null) {
        break missingId;
      }

      id = R.id.title_bar_common_back;
      W6sIconicImageView titleBarCommonBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonBack == null) {
        break missingId;
      }

      id = R.id.title_bar_common_left_title;
      TextView titleBarCommonLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonLeftTitle == null) {
        break missingId;
      }

      id = R.id.title_bar_common_right_img;
      W6sIconicImageView titleBarCommonRightImg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonRightImg == null) {
        break missingId;
      }

      id = R.id.title_bar_common_right_img2;
      ImageView titleBarCommonRightImg2 = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonRightImg2 == null) {
        break missingId;
      }

      id = R.id.title_bar_common_right_text;
      TextView titleBarCommonRightText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonRightText == null) {
        break missingId;
      }

      id = R.id.title_bar_common_title;
      TextView titleBarCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleBarCommonTitle == null) {
        break missingId;
      }

      id = R.id.v_common_divider_in_title_bar;
      View vCommonDividerInTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (vCommonDividerInTitleBar == null) {
        break missingId;
      }
      // The divider is bound only after its non-null check; its bind casts it to ImageView, so a
      // divider of another type fails with ClassCastException rather than the missing-view error.
      ViewCommonDividerInTitleBarBinding binding_vCommonDividerInTitleBar = ViewCommonDividerInTitleBarBinding.bind(vCommonDividerInTitleBar);

      id = R.id.v_fake_statusbar;
      View vFakeStatusbar = ViewBindings.findChildViewById(rootView, id);
      if (vFakeStatusbar == null) {
        break missingId;
      }

      id = R.id.v_notice_dot;
      View vNoticeDot = ViewBindings.findChildViewById(rootView, id);
      if (vNoticeDot == null) {
        break missingId;
      }

      id = R.id.view_red_dot;
      ImageView viewRedDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRedDot == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout root to be
      // a RelativeLayout.
      return new TitleBarCommonBinding((RelativeLayout) rootView, flLeftest, ivCompatRightIcon,
          rightCompatView, titleBarCommonBack, titleBarCommonLeftTitle, titleBarCommonRightImg,
          titleBarCommonRightImg2, titleBarCommonRightText, titleBarCommonTitle,
          binding_vCommonDividerInTitleBar, vFakeStatusbar, vNoticeDot, viewRedDot);
    }
    // Converts the numeric ID to its full resource name of the form package:id/entry, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
