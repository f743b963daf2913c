/*
 * Inflates or wraps a layout whose root is a FrameLayout and whose child views are not referenced,
 * so the binding holds only that root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class ConnectingDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ConnectingDeviceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new root instead of the parent, while the
    // parent still supplies layout parameters. Attaching is then done by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.connecting_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectingDeviceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConnectingDeviceBinding((FrameLayout) rootView);
  }
}
