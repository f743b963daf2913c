/*
 * Binds the view_cc_tab layout, whose LinearLayout root is exposed as tabBar, along with the
 * tabItemContainer LinearLayout inside it.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;

public final class ViewCcTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final LinearLayout tabItemContainer;

  private ViewCcTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabBar,
      @NonNull LinearLayout tabItemContainer) {
    this.rootView = rootView;
    this.tabBar = tabBar;
    this.tabItemContainer = tabItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCcTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_cc_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCcTabBinding bind(@NonNull View rootView) {
    // tabBar is the root itself, so it is taken by cast. A root of another type throws
    // ClassCastException before the ID check.
    LinearLayout tabBar = (LinearLayout) rootView;

    // With only one lookup, no labelled block is needed: a missing container throws at once,
    // giving its resource name.
    int id = R.id.tabItemContainer;
    LinearLayout tabItemContainer = ViewBindings.findChildViewById(rootView, id);
    if (tabItemContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and tabBar are passed as the same object.
    return new ViewCcTabBinding((LinearLayout) rootView, tabBar, tabItemContainer);
  }
}
