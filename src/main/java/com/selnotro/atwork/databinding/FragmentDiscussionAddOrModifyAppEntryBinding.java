/*
 * Binds the form for adding or changing an app entry in a discussion: a row for picking an app
 * with its icon and name, a container for display options, and two switches. bind checks the six
 * children in a fixed order and builds the binding only when all are present. inflate creates the
 * tree and then routes through bind.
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
import com.velbevan.workplus.ui.component.W6sSwitchView;

public final class FragmentDiscussionAddOrModifyAppEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although the name begins with cl, the view is declared and cast as a LinearLayout, so code
   * using it must treat it as one.
   */
  @NonNull
  public final LinearLayout clSelectApp;

  @NonNull
  public final LinearLayout groupDiscussionDisplay;

  @NonNull
  public final ImageView ivSelectApp;

  @NonNull
  public final W6sSwitchView swSessionDiscussionDisplay;

  @NonNull
  public final W6sSwitchView swSessionQuickEntryBarDisplay;

  @NonNull
  public final TextView tvAppName;

  private FragmentDiscussionAddOrModifyAppEntryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clSelectApp,
      @NonNull LinearLayout groupDiscussionDisplay,
      @NonNull ImageView ivSelectApp,
      @NonNull W6sSwitchView swSessionDiscussionDisplay,
      @NonNull W6sSwitchView swSessionQuickEntryBarDisplay,
      @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.clSelectApp = clSelectApp;
    this.groupDiscussionDisplay = groupDiscussionDisplay;
    this.ivSelectApp = ivSelectApp;
    this.swSessionDiscussionDisplay = swSessionDiscussionDisplay;
    this.swSessionQuickEntryBarDisplay = swSessionQuickEntryBarDisplay;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionAddOrModifyAppEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's top view. That view must be a LinearLayout,
    // because bind casts it to one.
    View root = inflater.inflate(R.layout.fragment_discussion_add_or_modify_app_entry, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionAddOrModifyAppEntryBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order sets which id is reported. For example, if both ivSelectApp and tvAppName
    // are absent, ivSelectApp is reached first, so the message names ivSelectApp.
    missingId: {
      id = R.id.clSelectApp;
      LinearLayout clSelectApp = ViewBindings.findChildViewById(rootView, id);
      if (clSelectApp == null) {
        break missingId;
      }

      id = R.id.groupDiscussionDisplay;
      LinearLayout groupDiscussionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscussionDisplay == null) {
        break missingId;
      }

      id = R.id.ivSelectApp;
      ImageView ivSelectApp = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectApp == null) {
        break missingId;
      }

      // Two switch lookups follow in a row. Their ids differ only in the middle word, so a swapped
      // id in the layout would bind each field to the other switch without any error.
      id = R.id.swSessionDiscussionDisplay;
      W6sSwitchView swSessionDiscussionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (swSessionDiscussionDisplay == null) {
        break missingId;
      }

      id = R.id.swSessionQuickEntryBarDisplay;
      W6sSwitchView swSessionQuickEntryBarDisplay = ViewBindings.findChildViewById(rootView, id);
      if (swSessionQuickEntryBarDisplay == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The root cast happens only here, after all child lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new FragmentDiscussionAddOrModifyAppEntryBinding((LinearLayout) rootView, clSelectApp, groupDiscussionDisplay, ivSelectApp, swSessionDiscussionDisplay, swSessionQuickEntryBarDisplay, tvAppName);
    }
    // id is always assigned before any break, so it is never read uninitialised here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
