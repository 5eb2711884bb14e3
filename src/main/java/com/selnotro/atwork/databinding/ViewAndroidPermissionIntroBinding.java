/*
 * Gives typed access to the views of the view_android_permission_intro layout: its LinearLayout
 * root, an inner LinearLayout, two TextViews and a plain View. inflate builds the view tree and
 * hands it to bind. bind looks the four children up by id in a fixed order and builds the binding
 * only when all are found; the first absent one makes it throw. The constructor is private, so
 * bind is the only way to get a binding.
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

public final class ViewAndroidPermissionIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCardRoot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vFakeStatusbar;

  private ViewAndroidPermissionIntroBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCardRoot, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View vFakeStatusbar) {
    this.rootView = rootView;
    this.llCardRoot = llCardRoot;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vFakeStatusbar = vFakeStatusbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAndroidPermissionIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent gives only layout params here. The root joins parent below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_android_permission_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAndroidPermissionIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view for the exception
    // below.
    missingId: {
      id = R.id.ll_card_root;
      LinearLayout llCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (llCardRoot == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_fake_statusbar;
      // Found as a plain View, so any view type with this id satisfies the lookup.
      View vFakeStatusbar = ViewBindings.findChildViewById(rootView, id);
      if (vFakeStatusbar == null) {
        break missingId;
      }

      return new ViewAndroidPermissionIntroBinding((LinearLayout) rootView, llCardRoot, tvContent,
          tvTitle, vFakeStatusbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
