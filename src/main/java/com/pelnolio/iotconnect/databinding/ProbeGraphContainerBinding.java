/*
 * Resolves the probe graph container layout. inflate creates the tree from
 * R.layout.probe_graph_container and hands it to bind, which finds ten required views, wraps one
 * of them in its own nested binding and returns an instance that holds them as final fields.
 * Lookups run in a fixed sequence, and the first one that returns null stops the rest and ends in
 * a NullPointerException naming that id. The root must be a FrameLayout, which is checked by a
 * cast only after every lookup has succeeded.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.graphs.ProbeGraphView;

import androidx.viewbinding.ViewBinding;

public final class ProbeGraphContainerBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view; it is created by
   * EmptyGraphLayoutBinding.bind from the view found under R.id.emptyLayout.
   */
  public final EmptyGraphLayoutBinding emptyLayout;

  public final View leftScrollArea;

  public final ProbeGraphView probeGraphView;

  public final HorizontalScrollView probeScrollView;

  public final View rightScrollArea;

  public final View scrollContent;

  public final FrameLayout selectionIndicator;

  public final FrameLayout timeSelection;

  public final FrameLayout timelineSelectionBar;

  public final ConstraintLayout timelineSelectionLayout;

  private ProbeGraphContainerBinding(FrameLayout rootView,
      EmptyGraphLayoutBinding emptyLayout, View leftScrollArea,
      ProbeGraphView probeGraphView, HorizontalScrollView probeScrollView,
      View rightScrollArea, View scrollContent,
      FrameLayout selectionIndicator, FrameLayout timeSelection,
      FrameLayout timelineSelectionBar,
      ConstraintLayout timelineSelectionLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.leftScrollArea = leftScrollArea;
    this.probeGraphView = probeGraphView;
    this.probeScrollView = probeScrollView;
    this.rightScrollArea = rightScrollArea;
    this.scrollContent = scrollContent;
    this.selectionIndicator = selectionIndicator;
    this.timeSelection = timeSelection;
    this.timelineSelectionBar = timelineSelectionBar;
    this.timelineSelectionLayout = timelineSelectionLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  public static ProbeGraphContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while leaving the attach decision to the next step; the returned view is then the
    // layout root, not parent.
    View root = inflater.inflate(R.layout.probe_graph_container, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the value passed to bind, so bind always receives the
      // inflated layout root and never the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProbeGraphContainerBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method before those ids are checked.
      EmptyGraphLayoutBinding binding_emptyLayout = EmptyGraphLayoutBinding.bind(emptyLayout);

      id = R.id.leftScrollArea;
      View leftScrollArea = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollArea == null) {
        break missingId;
      }

      id = R.id.probeGraphView;
      ProbeGraphView probeGraphView = (ProbeGraphView) ViewBindings.findChildViewById(rootView, id);
      if (probeGraphView == null) {
        break missingId;
      }

      id = R.id.probeScrollView;
      HorizontalScrollView probeScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (probeScrollView == null) {
        break missingId;
      }

      id = R.id.rightScrollArea;
      View rightScrollArea = ViewBindings.findChildViewById(rootView, id);
      if (rightScrollArea == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      View scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      FrameLayout selectionIndicator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.timeSelection;
      FrameLayout timeSelection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeSelection == null) {
        break missingId;
      }

      id = R.id.timelineSelectionBar;
      FrameLayout timelineSelectionBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineSelectionBar == null) {
        break missingId;
      }

      id = R.id.timelineSelectionLayout;
      ConstraintLayout timelineSelectionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineSelectionLayout == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so if a root is not a FrameLayout and also lacks a child,
      // the missing id is reported instead of a ClassCastException.
      return new ProbeGraphContainerBinding((FrameLayout) rootView, binding_emptyLayout,
          leftScrollArea, probeGraphView, probeScrollView, rightScrollArea, scrollContent,
          selectionIndicator, timeSelection, timelineSelectionBar, timelineSelectionLayout);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null; for
    // example, it is R.id.probeGraphView when emptyLayout and leftScrollArea were found but that
    // view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
