/*
 * Binds the history screen layout, whose LinearLayout root holds two SwapView containers and an
 * included bottom navigation layout. inflate creates the view tree and delegates to bind, which
 * finds the three children by id and throws on the first one missing. During bind the included
 * layout is wrapped in its own GraphViewBottomNavBinding, so callers reach its children through
 * graphBottomNav rather than by id.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwapView bottomSheetHistoryContent;

  @NonNull
  public final GraphViewBottomNavBinding graphBottomNav;

  @NonNull
  public final SwapView mainHistoryContent;

  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull SwapView bottomSheetHistoryContent, @NonNull GraphViewBottomNavBinding graphBottomNav,
      @NonNull SwapView mainHistoryContent) {
    this.rootView = rootView;
    this.bottomSheetHistoryContent = bottomSheetHistoryContent;
    this.graphBottomNav = graphBottomNav;
    this.mainHistoryContent = mainHistoryContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters. Attaching
    // happens below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bottomSheetHistoryContent;
      SwapView bottomSheetHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHistoryContent == null) {
        break missingId;
      }

      id = R.id.graphBottomNav;
      View graphBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (graphBottomNav == null) {
        break missingId;
      }
      // The view found under graphBottomNav is handed to the nested binding's bind, so the field
      // holds that binding rather than the raw View. id is not changed by this call, so it still
      // names graphBottomNav until the next lookup.
      GraphViewBottomNavBinding binding_graphBottomNav = GraphViewBottomNavBinding.bind(graphBottomNav);

      id = R.id.mainHistoryContent;
      SwapView mainHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (mainHistoryContent == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((LinearLayout) rootView, bottomSheetHistoryContent,
          binding_graphBottomNav, mainHistoryContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
