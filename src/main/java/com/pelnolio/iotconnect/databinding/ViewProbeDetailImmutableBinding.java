/*
 * Binds an existing FrameLayout that shows a probe's goal and number as two TextViews. bind finds
 * probeGoal first, then probeNumberText, and builds the binding only when both exist. There is no
 * inflate method, so the caller supplies an already inflated root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view that shows a probe's number and goal.
 */
public final class ViewProbeDetailImmutableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView probeGoal;

  @NonNull
  public final TextView probeNumberText;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewProbeDetailImmutableBinding(@NonNull FrameLayout rootView,
      @NonNull TextView probeGoal, @NonNull TextView probeNumberText) {
    this.rootView = rootView;
    this.probeGoal = probeGoal;
    this.probeNumberText = probeNumberText;
  }

  @NonNull
  public static ViewProbeDetailImmutableBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If probeGoal is absent, the exception names probeGoal even when probeNumberText is also
    // absent, because lookups stop at the first miss.
    missingId: {
      id = R.id.probeGoal;
      TextView probeGoal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeGoal == null) {
        break missingId;
      }

      id = R.id.probeNumberText;
      TextView probeNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeNumberText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast happens only after both children were found.
      return new ViewProbeDetailImmutableBinding((FrameLayout) rootView, probeGoal, probeNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
