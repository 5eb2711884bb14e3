/*
 * Gives typed access to the views of the item_discussion_note layout: its LinearLayout root, an
 * EditText and a TextView. inflate builds the view tree and passes it to bind. bind looks the two
 * children up by id and builds the binding only when both are found; otherwise it throws. The
 * constructor is private and only bind calls it, so every binding holds both views.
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

public final class ItemDiscussionNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edItemContent;

  @NonNull
  public final TextView tvItemNum;

  private ItemDiscussionNoteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edItemContent,
      @NonNull TextView tvItemNum) {
    this.rootView = rootView;
    this.edItemContent = edItemContent;
    this.tvItemNum = tvItemNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscussionNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. parent still supplies its
    // layout params, and the root is added to it below only when asked.
    View root = inflater.inflate(R.layout.item_discussion_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscussionNoteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view, in this order,
    // that is absent.
    missingId: {
      id = R.id.edItemContent;
      EditText edItemContent = ViewBindings.findChildViewById(rootView, id);
      if (edItemContent == null) {
        break missingId;
      }

      id = R.id.tvItemNum;
      TextView tvItemNum = ViewBindings.findChildViewById(rootView, id);
      if (tvItemNum == null) {
        break missingId;
      }

      return new ItemDiscussionNoteBinding((LinearLayout) rootView, edItemContent, tvItemNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
