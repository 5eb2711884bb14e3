/*
 * Binds a settings screen made of a common title bar and one denoise switch. bind first finds the
 * switch, then finds the title bar view and wraps it in TitleBarCommonBinding. The screen's
 * binding then holds both the switch view and the nested title-bar binding.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.ui.component.W6sSwitchView;
import com.velbevan.workplus.ui.component.databinding.TitleBarCommonBinding;

public final class FragmentBingDenoiseSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final W6sSwitchView denoiseSwitcher;

  /**
   * This field is a binding for the included title bar, not a view. Title-bar children are reached
   * through its own fields.
   */
  @NonNull
  public final TitleBarCommonBinding vBingSettingTitle;

  private FragmentBingDenoiseSettingBinding(@NonNull LinearLayout rootView,
      @NonNull W6sSwitchView denoiseSwitcher, @NonNull TitleBarCommonBinding vBingSettingTitle) {
    this.rootView = rootView;
    this.denoiseSwitcher = denoiseSwitcher;
    this.vBingSettingTitle = vBingSettingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBingDenoiseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root, rather than parent, is what lets bind run on the right
    // tree.
    View root = inflater.inflate(R.layout.fragment_bing_denoise_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBingDenoiseSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.denoise_switcher;
      // denoise_switcher is checked first, so if both children are missing the error names the
      // switch.
      W6sSwitchView denoiseSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (denoiseSwitcher == null) {
        break missingId;
      }

      id = R.id.v_bing_setting_title;
      View vBingSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (vBingSettingTitle == null) {
        break missingId;
      }
      // TitleBarCommonBinding.bind runs only after the title view is known to exist, so it never
      // receives null from this method.
      TitleBarCommonBinding binding_vBingSettingTitle = TitleBarCommonBinding.bind(vBingSettingTitle);

      return new FragmentBingDenoiseSettingBinding((LinearLayout) rootView, denoiseSwitcher,
          binding_vBingSettingTitle);
    }
    // On failure, id holds whichever of the two lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
