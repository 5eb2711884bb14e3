/*
 * Wraps a title bar view that is already in place: bind takes its root, and the constructor looks
 * up eight views under it by id, each once. There is no inflate, so the caller always supplies the
 * root. bind does not throw for an absent id; each field takes whatever findViewById returns for
 * it.
 */
package com.selnotro.atwork.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bluewhale.windtalk.R;

public final class TitleBarContactMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View vFakeStatusbar;

  @NonNull
  public final TextView titleBarSecondTitle;

  @NonNull
  public final View ivSwitchFederation;

  @NonNull
  public final TextView titleBarCommonLeftTitle;

  @NonNull
  public final TextView titleBarCommonTitle;

  @NonNull
  public final View groupRightArea;

  @NonNull
  public final ImageView vItem0LayoutFlowInTitleBarFederation;

  @NonNull
  public final ImageView vItemLastLayoutFlowInTitleBarPopupMoreFederation;

  /**
   * The lookups run only here, so views added under the root later are not seen by this binding.
   */
  private TitleBarContactMainBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.vFakeStatusbar = rootView.findViewById(R.id.v_fake_statusbar);
    this.titleBarSecondTitle = rootView.findViewById(R.id.title_bar_second_title);
    this.ivSwitchFederation = rootView.findViewById(R.id.iv_switch_federation);
    this.titleBarCommonLeftTitle = rootView.findViewById(R.id.title_bar_common_left_title);
    this.titleBarCommonTitle = rootView.findViewById(R.id.title_bar_common_title);
    this.groupRightArea = rootView.findViewById(R.id.group_right_area);
    this.vItem0LayoutFlowInTitleBarFederation = rootView.findViewById(R.id.v_item_0_layout_flow_in_title_bar_federation);
    this.vItemLastLayoutFlowInTitleBarPopupMoreFederation = rootView.findViewById(R.id.v_item_last_layout_flow_in_title_bar_popup_more_federation);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarContactMainBinding bind(@NonNull View rootView) {
    // Makes a new binding, with fresh lookups, on every call.
    return new TitleBarContactMainBinding(rootView);
  }
}
