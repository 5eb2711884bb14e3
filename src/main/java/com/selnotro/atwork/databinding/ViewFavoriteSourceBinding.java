/*
 * Gives typed access to the views of the view_favorite_source layout: a LinearLayout root with two
 * TextViews and an ImageView. inflate builds the tree and hands it to bind. bind looks the three
 * children up by id, in the order they are declared. It either builds the binding with all of them
 * or throws for the first that is absent.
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

public final class ViewFavoriteSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favoriteDate;

  @NonNull
  public final TextView favoriteSrouce;

  @NonNull
  public final ImageView favoriteTagIcon;

  private ViewFavoriteSourceBinding(@NonNull LinearLayout rootView, @NonNull TextView favoriteDate,
      @NonNull TextView favoriteSrouce, @NonNull ImageView favoriteTagIcon) {
    this.rootView = rootView;
    this.favoriteDate = favoriteDate;
    this.favoriteSrouce = favoriteSrouce;
    this.favoriteTagIcon = favoriteTagIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params. The root is added to parent just
    // below when asked.
    View root = inflater.inflate(R.layout.view_favorite_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoriteSourceBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return with id still set to the view that was not found.
    missingId: {
      id = R.id.favorite_date;
      TextView favoriteDate = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDate == null) {
        break missingId;
      }

      id = R.id.favorite_srouce;
      TextView favoriteSrouce = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSrouce == null) {
        break missingId;
      }

      id = R.id.favorite_tag_icon;
      ImageView favoriteTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTagIcon == null) {
        break missingId;
      }

      return new ViewFavoriteSourceBinding((LinearLayout) rootView, favoriteDate, favoriteSrouce,
          favoriteTagIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of that id, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
