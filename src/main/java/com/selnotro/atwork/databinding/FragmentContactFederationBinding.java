/*
 * Binds the contact screen with a title bar, a list, an empty-state block, a search entry and a
 * side bar. Unlike the other bindings, all lookups happen in the constructor using findViewById,
 * and there is no public bind(View). Instances therefore come only from inflate.
 */
package com.selnotro.atwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bluewhale.windtalk.R;
import com.selnotro.atwork.modules.contact.component.SideBar;
import com.velbevan.workplus.ui.component.databinding.ComponentNoDataBinding;

public final class FragmentContactFederationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TitleBarContactMainBinding contactMainTitleBar;

  @NonNull
  public final ListView contactListView;

  @NonNull
  public final ComponentNoDataBinding layoutNoData;

  @NonNull
  public final View llSearchEntry;

  @NonNull
  public final SideBar sidebar;

  /**
   * findViewById also matches rootView itself, and lookups run in field order. The title bar and
   * no-data views are wrapped in their own binding classes as soon as they are found.
   */
  private FragmentContactFederationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.contactMainTitleBar = TitleBarContactMainBinding.bind(rootView.findViewById(R.id.contact_main_title_bar));
    this.contactListView = rootView.findViewById(R.id.contact_list_view);
    this.layoutNoData = ComponentNoDataBinding.bind(rootView.findViewById(R.id.layout_no_data));
    this.llSearchEntry = rootView.findViewById(R.id.ll_search_entry);
    this.sidebar = rootView.findViewById(R.id.sidebar);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactFederationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_federation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The constructor does the lookups, so this is the only place a binding is created from a new
    // tree.
    return new FragmentContactFederationBinding(root);
  }
}
