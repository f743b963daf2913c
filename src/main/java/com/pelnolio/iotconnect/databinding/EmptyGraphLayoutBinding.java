/*
 * Binds a layout that is one FrameLayout, exposing it as both the root and emptyGraph. bind does
 * no lookups: it only checks for null and casts.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmptyGraphLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyGraph;

  private EmptyGraphLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout emptyGraph) {
    this.rootView = rootView;
    this.emptyGraph = emptyGraph;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyGraphLayoutBinding bind(@NonNull View rootView) {
    // Explicit because the @NonNull annotation does not stop a null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout emptyGraph = (FrameLayout) rootView;

    return new EmptyGraphLayoutBinding((FrameLayout) rootView, emptyGraph);
  }
}
