/*
 * Gives typed access to the views of the item_view_discussion_template layout: a FrameLayout root
 * holding a LinearLayout, an ImageView and two TextViews. inflate builds the view tree and passes
 * it to bind. bind finds the four children by id in a fixed order and builds the binding only when
 * all are present; the first one absent makes it throw. The constructor is private and only bind
 * calls it, so each binding's fields are set once and are never null.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;

public final class ItemViewDiscussionTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final ImageView ivTemplateCover;

  @NonNull
  public final TextView tvTemplateDesc;

  @NonNull
  public final TextView tvTemplateName;

  private ItemViewDiscussionTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout clRoot,
      @NonNull ImageView ivTemplateCover,
      @NonNull TextView tvTemplateDesc,
      @NonNull TextView tvTemplateName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivTemplateCover = ivTemplateCover;
    this.tvTemplateDesc = tvTemplateDesc;
    this.tvTemplateName = tvTemplateName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewDiscussionTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params. The root is added to parent just
    // below, when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_discussion_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewDiscussionTemplateBinding bind(@NonNull View rootView) {
    int id;
    // On break, id still holds the id of the view that was not found, which the exception below
    // names.
    missingId: {
      id = R.id.clRoot;
      LinearLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.ivTemplateCover;
      ImageView ivTemplateCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateCover == null) {
        break missingId;
      }

      id = R.id.tvTemplateDesc;
      TextView tvTemplateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateDesc == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout.
      return new ItemViewDiscussionTemplateBinding((FrameLayout) rootView, clRoot, ivTemplateCover, tvTemplateDesc, tvTemplateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
