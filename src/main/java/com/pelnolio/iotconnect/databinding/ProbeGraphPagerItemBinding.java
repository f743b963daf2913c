/*
 * Binds a LinearLayout root that holds two graph containers with their borders and text labels. It
 * resolves nine required child views by id in a fixed order and returns them as final fields. The
 * root itself fills both rootView and pagerItemLayout. No inflate method is offered, so callers
 * inflate the layout themselves and pass its root to bind, where the first null lookup skips the
 * rest and produces a NullPointerException carrying that view's resource name.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.graphs.ChamberGraphViewContainer;
import com.pelnolio.iotconnect.graphs.ProbeGraphViewContainer;

import androidx.viewbinding.ViewBinding;

public final class ProbeGraphPagerItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout chamberGraphBorder;

  public final ChamberGraphViewContainer chamberGraphContainer;

  public final LinearLayout chamberGraphLayout;

  public final TextView grillDetails;

  public final TextView grillTempLabel;

  public final LinearLayout pagerItemLayout;

  public final TextView probeDetails;

  public final FrameLayout probeGraphBorder;

  public final ProbeGraphViewContainer probeGraphContainer;

  public final TextView probeNumber;

  /**
   * The first argument and pagerItemLayout receive the same reference: the root cast to
   * LinearLayout.
   */
  private ProbeGraphPagerItemBinding(LinearLayout rootView,
      FrameLayout chamberGraphBorder,
      ChamberGraphViewContainer chamberGraphContainer,
      LinearLayout chamberGraphLayout, TextView grillDetails,
      TextView grillTempLabel, LinearLayout pagerItemLayout,
      TextView probeDetails, FrameLayout probeGraphBorder,
      ProbeGraphViewContainer probeGraphContainer, TextView probeNumber) {
    this.rootView = rootView;
    this.chamberGraphBorder = chamberGraphBorder;
    this.chamberGraphContainer = chamberGraphContainer;
    this.chamberGraphLayout = chamberGraphLayout;
    this.grillDetails = grillDetails;
    this.grillTempLabel = grillTempLabel;
    this.pagerItemLayout = pagerItemLayout;
    this.probeDetails = probeDetails;
    this.probeGraphBorder = probeGraphBorder;
    this.probeGraphContainer = probeGraphContainer;
    this.probeNumber = probeNumber;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a LinearLayout still passes the first five lookups and then fails its cast
   * with a ClassCastException; a child missing among those five is reported first.
   */
  public static ProbeGraphPagerItemBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.chamberGraphBorder;
      FrameLayout chamberGraphBorder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chamberGraphBorder == null) {
        break missingId;
      }

      id = R.id.chamberGraphContainer;
      // The casts to the container types require the view under each id to be that class or a
      // subclass; otherwise a ClassCastException is thrown instead of the missing-id error.
      ChamberGraphViewContainer chamberGraphContainer = (ChamberGraphViewContainer) ViewBindings.findChildViewById(rootView, id);
      if (chamberGraphContainer == null) {
        break missingId;
      }

      id = R.id.chamberGraphLayout;
      LinearLayout chamberGraphLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chamberGraphLayout == null) {
        break missingId;
      }

      id = R.id.grillDetails;
      TextView grillDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (grillDetails == null) {
        break missingId;
      }

      id = R.id.grillTempLabel;
      TextView grillTempLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (grillTempLabel == null) {
        break missingId;
      }

      // This field needs no lookup because it is the root itself, so id keeps R.id.grillTempLabel
      // until the next assignment, and no break can occur in between.
      LinearLayout pagerItemLayout = (LinearLayout) rootView;

      id = R.id.probeDetails;
      TextView probeDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeDetails == null) {
        break missingId;
      }

      id = R.id.probeGraphBorder;
      FrameLayout probeGraphBorder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeGraphBorder == null) {
        break missingId;
      }

      id = R.id.probeGraphContainer;
      ProbeGraphViewContainer probeGraphContainer = (ProbeGraphViewContainer) ViewBindings.findChildViewById(rootView, id);
      if (probeGraphContainer == null) {
        break missingId;
      }

      id = R.id.probeNumber;
      TextView probeNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeNumber == null) {
        break missingId;
      }

      return new ProbeGraphPagerItemBinding(pagerItemLayout, chamberGraphBorder,
          chamberGraphContainer, chamberGraphLayout, grillDetails, grillTempLabel, pagerItemLayout,
          probeDetails, probeGraphBorder, probeGraphContainer, probeNumber);
    }
    // If chamberGraphBorder is present but chamberGraphContainer is absent, for example, id is
    // R.id.chamberGraphContainer here and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
