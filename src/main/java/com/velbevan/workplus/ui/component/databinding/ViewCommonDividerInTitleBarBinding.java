/*
 * Wraps a layout whose root is a single ImageView divider; bind casts the root and stores it as
 * both rootView and vCommonDivider. TitleBarCommonBinding calls bind on its divider child only
 * after its own null check, so the null check here comes into play only for other callers.
 */
package com.velbevan.workplus.ui.component.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCommonDividerInTitleBarBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView vCommonDivider;

  private ViewCommonDividerInTitleBarBinding(@NonNull ImageView rootView,
      @NonNull ImageView vCommonDivider) {
    this.rootView = rootView;
    this.vCommonDivider = vCommonDivider;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonDividerInTitleBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView vCommonDivider = (ImageView) rootView;

    return new ViewCommonDividerInTitleBarBinding((ImageView) rootView, vCommonDivider);
  }
}
