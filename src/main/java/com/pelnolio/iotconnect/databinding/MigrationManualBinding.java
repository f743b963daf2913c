/*
 * Provides typed access to a manual migration step: a LinearLayout root with two required buttons.
 * inflate builds the tree from the migration_manual layout and delegates to bind. bind looks up
 * bluetoothSettings and then continueButton, and throws a NullPointerException naming the first
 * one absent. No one-argument inflate is declared here, so callers pass the parent and attach flag
 * explicitly.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class MigrationManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bluetoothSettings;

  @NonNull
  public final Button continueButton;

  private MigrationManualBinding(@NonNull LinearLayout rootView,
      @NonNull Button bluetoothSettings, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.bluetoothSettings = bluetoothSettings;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationManualBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If both buttons are absent, only bluetoothSettings is named, since the break happens
      // before continueButton is looked up.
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

      // The LinearLayout cast runs after both buttons are found; a root of another type fails with
      // a ClassCastException.
      return new MigrationManualBinding((LinearLayout) rootView, bluetoothSettings, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MigrationManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind receives this layout's root rather than the parent; with
    // attachToParent true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.migration_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
