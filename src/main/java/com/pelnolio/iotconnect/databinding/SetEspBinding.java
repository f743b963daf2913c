/*
 * Inflates or wraps a LinearLayout that holds a RecyclerView and a TabLayout, looks up both by id
 * and returns them as final fields; the first id not found stops bind with a NullPointerException
 * naming it.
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

public final class SetEspBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView espVersions;

  public final TabLayout tabLayout;

  private SetEspBinding(LinearLayout rootView, RecyclerView espVersions,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.espVersions = espVersions;
    this.tabLayout = tabLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true; inflation always passes false for
   * attachToRoot and adds root by hand.
   */
  public static SetEspBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_esp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetEspBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.espVersions;
      RecyclerView espVersions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (espVersions == null) {
        break missingId;
      }

      // R.id.tabLayout is searched only below this root, so the same id name in another layout's
      // tree cannot be picked up here.
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a missing espVersions is reported ahead of a wrong
      // root type.
      return new SetEspBinding((LinearLayout) rootView, espVersions, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
