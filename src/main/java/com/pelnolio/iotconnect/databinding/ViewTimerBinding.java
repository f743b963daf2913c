/*
 * Binds an existing FrameLayout holding a close ImageButton, a timerAction TextView and a
 * SwapView. bind looks these up in that order and constructs the binding only when all three
 * exist. There is no inflate method, so the root must come from the caller.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

/**
 * The fields are public and final, and only the private constructor sets them, so every binding
 * holds the non-null views found by bind.
 */
public final class ViewTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * The view with this id must be a SwapView, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwapView swapView;

  @NonNull
  public final TextView timerAction;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewTimerBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull SwapView swapView, @NonNull TextView timerAction) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.swapView = swapView;
    this.timerAction = timerAction;
  }

  @NonNull
  public static ViewTimerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failure at any step leaves id on that step's view; for example, a missing swapView yields
    // a message for R.id.swapView.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.swapView;
      SwapView swapView = (SwapView) ViewBindings.findChildViewById(rootView, id);
      if (swapView == null) {
        break missingId;
      }

      id = R.id.timerAction;
      TextView timerAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timerAction == null) {
        break missingId;
      }

      return new ViewTimerBinding((FrameLayout) rootView, closeButton, swapView, timerAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
