/*
 * Binds the detail view for a favorite reference: a FrameLayout that holds content and an included
 * view showing the favorite's source. bind finds the frame, then finds the source view and wraps
 * it in ViewFavoriteSourceBinding. Both go into the constructor.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bluewhale.windtalk.R;

public final class FragmentFavoriteReferenceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCarrier;

  /**
   * This field is a nested binding built from the included source view. Callers reach that view's
   * children through it.
   */
  @NonNull
  public final ViewFavoriteSourceBinding vFavoriteSource;

  private FragmentFavoriteReferenceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCarrier, @NonNull ViewFavoriteSourceBinding vFavoriteSource) {
    this.rootView = rootView;
    this.flCarrier = flCarrier;
    this.vFavoriteSource = vFavoriteSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteReferenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root because attach is false here; attaching, when wanted,
    // is done by hand.
    View root = inflater.inflate(R.layout.fragment_favorite_reference_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteReferenceDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_carrier;
      // fl_carrier is checked before v_favorite_source, so it is the one named when both are
      // missing.
      FrameLayout flCarrier = ViewBindings.findChildViewById(rootView, id);
      if (flCarrier == null) {
        break missingId;
      }

      id = R.id.v_favorite_source;
      View vFavoriteSource = ViewBindings.findChildViewById(rootView, id);
      if (vFavoriteSource == null) {
        break missingId;
      }
      // The nested bind is called only with a non-null view; any checks on its own children belong
      // to that class.
      ViewFavoriteSourceBinding binding_vFavoriteSource = ViewFavoriteSourceBinding.bind(vFavoriteSource);

      return new FragmentFavoriteReferenceDetailBinding((LinearLayout) rootView, flCarrier,
          binding_vFavoriteSource);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
