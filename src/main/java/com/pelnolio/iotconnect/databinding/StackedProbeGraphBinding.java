/*
 * Binds an already inflated probe graph view with a FrameLayout root to typed fields: probe number
 * and details texts, two LinearLayouts and a ProbeGraphViewContainer. Only bind is offered, so the
 * view tree has to be inflated elsewhere. bind resolves the children in order and throws, naming
 * the first missing ID.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.graphs.ProbeGraphViewContainer;

public final class StackedProbeGraphBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView probeDetails;

  /**
   * The same object as rootView: bind casts the root for this field instead of looking it up.
   */
  @NonNull
  public final FrameLayout probeGraphBorder;

  @NonNull
  public final ProbeGraphViewContainer probeGraphContainer;

  @NonNull
  public final LinearLayout probeLayout;

  @NonNull
  public final LinearLayout probeLayoutContainer;

  @NonNull
  public final TextView probeNumber;

  private StackedProbeGraphBinding(@NonNull FrameLayout rootView,
      @NonNull TextView probeDetails, @NonNull FrameLayout probeGraphBorder,
      @NonNull ProbeGraphViewContainer probeGraphContainer, @NonNull LinearLayout probeLayout,
      @NonNull LinearLayout probeLayoutContainer, @NonNull TextView probeNumber) {
    this.rootView = rootView;
    this.probeDetails = probeDetails;
    this.probeGraphBorder = probeGraphBorder;
    this.probeGraphContainer = probeGraphContainer;
    this.probeLayout = probeLayout;
    this.probeLayoutContainer = probeLayoutContainer;
    this.probeNumber = probeNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StackedProbeGraphBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.probeDetails;
      TextView probeDetails = ViewBindings.findChildViewById(rootView, id);
      if (probeDetails == null) {
        break missingId;
      }

      // The border is the root itself, not a child. findChildViewById only searches the views
      // below the root, so the root is taken by cast instead. A root that is not a FrameLayout
      // throws ClassCastException here, after the probeDetails check.
      FrameLayout probeGraphBorder = (FrameLayout) rootView;

      // A custom container type, so the element carrying this ID must be a ProbeGraphViewContainer
      // or the assignment throws ClassCastException.
      id = R.id.probeGraphContainer;
      ProbeGraphViewContainer probeGraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (probeGraphContainer == null) {
        break missingId;
      }

      id = R.id.probeLayout;
      LinearLayout probeLayout = ViewBindings.findChildViewById(rootView, id);
      if (probeLayout == null) {
        break missingId;
      }

      id = R.id.probeLayoutContainer;
      LinearLayout probeLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (probeLayoutContainer == null) {
        break missingId;
      }

      id = R.id.probeNumber;
      TextView probeNumber = ViewBindings.findChildViewById(rootView, id);
      if (probeNumber == null) {
        break missingId;
      }

      return new StackedProbeGraphBinding((FrameLayout) rootView, probeDetails, probeGraphBorder,
          probeGraphContainer, probeLayout, probeLayoutContainer, probeNumber);
    }
    // Reached only through a break, at which point id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
