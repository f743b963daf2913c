/*
 * Binds an error screen layout with a FrameLayout root that holds two buttons and a reConnecting
 * frame. Both inflate overloads end in bind, which resolves the three children by id and throws
 * naming the first one absent. bind can also be called directly on a root that was inflated
 * elsewhere.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class HandleKingsfordErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final Button bluetoothSettings;

  public final Button continueButton;

  public final FrameLayout reConnecting;

  private HandleKingsfordErrorBinding(@NonNull FrameLayout rootView,
      @NonNull Button bluetoothSettings, @NonNull Button continueButton,
      @NonNull FrameLayout reConnecting) {
    this.rootView = rootView;
    this.bluetoothSettings = bluetoothSettings;
    this.continueButton = continueButton;
    this.reConnecting = reConnecting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandleKingsfordErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    // Use the three-argument form when a parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HandleKingsfordErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.handle_kingsford_error, parent, false);
    // The inflater itself is never asked to attach. Because the view is added here after
    // inflation, a true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandleKingsfordErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bluetoothSettings;
      Button bluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSettings == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.reConnecting;
      FrameLayout reConnecting = ViewBindings.findChildViewById(rootView, id);
      if (reConnecting == null) {
        break missingId;
      }

      // This cast requires the layout root to be a FrameLayout.
      return new HandleKingsfordErrorBinding((FrameLayout) rootView, bluetoothSettings,
          continueButton, reConnecting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
