/*
 * Binds the form for adding or changing a custom entry: name and URL fields, each with a clear
 * icon and an underline view, an icon with an add button, and two display switches. bind checks
 * all ten children in a fixed order, stops at the first missing one, and otherwise passes them to
 * the constructor in the same order.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.ui.component.W6sSwitchView;

public final class FragmentDiscussionAddOrModifyCustomEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconAdd;

  @NonNull
  public final ImageView ivNameCancel;

  @NonNull
  public final ImageView ivUrlCancel;

  @NonNull
  public final W6sSwitchView swSessionDiscussionDisplay;

  @NonNull
  public final W6sSwitchView swSessionQuickEntryBarDisplay;

  /**
   * The underline views are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View vLineName;

  @NonNull
  public final View vLineUrl;

  /**
   * The parameters arrive in the same order bind finds them. Since several share a type, swapping
   * two arguments would compile but wire the wrong view to a field.
   */
  private FragmentDiscussionAddOrModifyCustomEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etName,
      @NonNull EditText etUrl,
      @NonNull ImageView ivIcon,
      @NonNull ImageView ivIconAdd,
      @NonNull ImageView ivNameCancel,
      @NonNull ImageView ivUrlCancel,
      @NonNull W6sSwitchView swSessionDiscussionDisplay,
      @NonNull W6sSwitchView swSessionQuickEntryBarDisplay,
      @NonNull View vLineName,
      @NonNull View vLineUrl) {
    this.rootView = rootView;
    this.etName = etName;
    this.etUrl = etUrl;
    this.ivIcon = ivIcon;
    this.ivIconAdd = ivIconAdd;
    this.ivNameCancel = ivNameCancel;
    this.ivUrlCancel = ivUrlCancel;
    this.swSessionDiscussionDisplay = swSessionDiscussionDisplay;
    this.swSessionQuickEntryBarDisplay = swSessionQuickEntryBarDisplay;
    this.vLineName = vLineName;
    this.vLineUrl = vLineUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionAddOrModifyCustomEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return this layout's root; attaching to parent, when asked,
    // happens next.
    View root = inflater.inflate(R.layout.fragment_discussion_add_or_modify_custom_entry, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionAddOrModifyCustomEntryBinding bind(@NonNull View rootView) {
    int id;
    // With ten lookups, only the first missing one is reported. For example, if etUrl and ivIcon
    // are both absent, the break happens at etUrl and ivIcon is never looked up.
    missingId: {
      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etUrl;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      // ivIcon and ivIconAdd are separate ids, so the layout must have both even if only one is
      // shown at a time.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconAdd;
      ImageView ivIconAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAdd == null) {
        break missingId;
      }

      id = R.id.ivNameCancel;
      ImageView ivNameCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivNameCancel == null) {
        break missingId;
      }

      id = R.id.ivUrlCancel;
      ImageView ivUrlCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivUrlCancel == null) {
        break missingId;
      }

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

      // These lookups ask only for View, so they succeed for any widget type that has the id.
      id = R.id.vLineName;
      View vLineName = ViewBindings.findChildViewById(rootView, id);
      if (vLineName == null) {
        break missingId;
      }

      id = R.id.vLineUrl;
      View vLineUrl = ViewBindings.findChildViewById(rootView, id);
      if (vLineUrl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once every child is found. A wrong root type
      // surfaces as ClassCastException only after all lookups pass.
      return new FragmentDiscussionAddOrModifyCustomEntryBinding((LinearLayout) rootView, etName, etUrl, ivIcon, ivIconAdd, ivNameCancel, ivUrlCancel, swSessionDiscussionDisplay, swSessionQuickEntryBarDisplay, vLineName, vLineUrl);
    }
    // The message includes the resource name, so the failing id can be read straight from the
    // crash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
