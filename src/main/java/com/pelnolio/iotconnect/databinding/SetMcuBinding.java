/*
 * Inflates from R.layout.set_mcu or wraps an existing LinearLayout root, then resolves a
 * RecyclerView and a TabLayout by id and exposes them as final fields; if either is absent, bind
 * throws a NullPointerException with that id's resource name.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class SetMcuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView mcuVersions;

  public final TabLayout tabLayout;

  private SetMcuBinding(LinearLayout rootView, RecyclerView mcuVersions,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.mcuVersions = mcuVersions;
    this.tabLayout = tabLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent cannot be null, because root is added to it after inflating
   * without attaching.
   */
  public static SetMcuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_mcu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetMcuBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.mcuVersions;
      // This lookup runs first, so when both children are missing the error names
      // R.id.mcuVersions.
      RecyclerView mcuVersions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mcuVersions == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so a root of another type
      // is not detected any earlier.
      return new SetMcuBinding((LinearLayout) rootView, mcuVersions, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
