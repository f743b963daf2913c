/*
 * Provides typed access to the Wi-Fi selection layout: a LinearLayout root holding a progress
 * container, a content frame and a RecyclerView for the network list. inflate builds the tree from
 * the migrate_select_wifi layout and passes it to bind. bind looks up the three ids in order and
 * throws a NullPointerException naming the first one missing, so any returned binding has all
 * three fields set.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class MigrateSelectWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final FrameLayout selectWifiContent;

  @NonNull
  public final RecyclerView wifiList;

  private MigrateSelectWifiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout progress,
      @NonNull FrameLayout selectWifiContent, @NonNull RecyclerView wifiList) {
    this.rootView = rootView;
    this.progress = progress;
    this.selectWifiContent = selectWifiContent;
    this.wifiList = wifiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSelectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root is neither
    // attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSelectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that match the
    // parent's type while leaving attachment to the check below; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.migrate_select_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSelectWifiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order is progress, selectWifiContent, wifiList; the first null ends the block with id
      // still set to that view's id.
      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectWifiContent;
      FrameLayout selectWifiContent = ViewBindings.findChildViewById(rootView, id);
      if (selectWifiContent == null) {
        break missingId;
      }

      id = R.id.wifiList;
      RecyclerView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children are found; a root of another type
      // fails with a ClassCastException instead.
      return new MigrateSelectWifiBinding((LinearLayout) rootView, progress, selectWifiContent,
          wifiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
