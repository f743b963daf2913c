/*
 * Gives typed access to a chamber graph layout whose root is a FrameLayout: the graph view, its
 * horizontal scroller, an empty-graph placeholder, left and right scroll areas, the scroll content
 * and the time-selection views. The static bind method is the only way to get an instance. It
 * looks up ten children by id in a fixed order, then either builds the binding in one step or
 * throws, naming the first view it could not find. The binding keeps only final references, so
 * each field points at the same view for as long as the binding lives.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.graphs.ChamberGraphView;

import androidx.viewbinding.ViewBinding;

public final class ChamberGraphContainerBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is typed as FrameLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChamberGraphView chamberGraph;

  @NonNull
  public final HorizontalScrollView chamberScrollView;

  @NonNull
  public final FrameLayout emptyGraph;

  @NonNull
  public final View leftScrollArea;

  @NonNull
  public final View rightScrollArea;

  @NonNull
  public final View scrollContent;

  @NonNull
  public final FrameLayout selectionIndicator;

  @NonNull
  public final View selectionLine;

  @NonNull
  public final FrameLayout timeSelection;

  @NonNull
  public final ConstraintLayout timelineSelectionBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * not checked again here.
   */
  private ChamberGraphContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ChamberGraphView chamberGraph, @NonNull HorizontalScrollView chamberScrollView,
      @NonNull FrameLayout emptyGraph, @NonNull View leftScrollArea, @NonNull View rightScrollArea,
      @NonNull View scrollContent, @NonNull FrameLayout selectionIndicator,
      @NonNull View selectionLine, @NonNull FrameLayout timeSelection,
      @NonNull ConstraintLayout timelineSelectionBar) {
    this.rootView = rootView;
    this.chamberGraph = chamberGraph;
    this.chamberScrollView = chamberScrollView;
    this.emptyGraph = emptyGraph;
    this.leftScrollArea = leftScrollArea;
    this.rightScrollArea = rightScrollArea;
    this.scrollContent = scrollContent;
    this.selectionIndicator = selectionIndicator;
    this.selectionLine = selectionLine;
    this.timeSelection = timeSelection;
    this.timelineSelectionBar = timelineSelectionBar;
  }

  /**
   * Returns the same view that was passed to bind; the FrameLayout return type spares callers a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the FrameLayout root of a tree holding all ten ids. The root is cast only
   * after every lookup succeeds, so a root of another type fails with ClassCastException only when
   * no view is missing.
   */
  @NonNull
  public static ChamberGraphContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.chamberGraph;
      // The cast assumes this id sits on a ChamberGraphView; a view of another class under the id
      // throws ClassCastException here instead of the missing-view error.
      ChamberGraphView chamberGraph = (ChamberGraphView) ViewBindings.findChildViewById(rootView, id);
      if (chamberGraph == null) {
        break missingId;
      }

      id = R.id.chamberScrollView;
      HorizontalScrollView chamberScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (chamberScrollView == null) {
        break missingId;
      }

      id = R.id.emptyGraph;
      FrameLayout emptyGraph = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyGraph == null) {
        break missingId;
      }

      id = R.id.leftScrollArea;
      // Plain View fields need no cast, so a widget of any class carrying this id is accepted.
      View leftScrollArea = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollArea == null) {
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

      id = R.id.selectionLine;
      View selectionLine = ViewBindings.findChildViewById(rootView, id);
      if (selectionLine == null) {
        break missingId;
      }

      id = R.id.timeSelection;
      FrameLayout timeSelection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeSelection == null) {
        break missingId;
      }

      id = R.id.timelineSelectionBar;
      ConstraintLayout timelineSelectionBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineSelectionBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ChamberGraphContainerBinding((FrameLayout) rootView, chamberGraph,
          chamberScrollView, emptyGraph, leftScrollArea, rightScrollArea, scrollContent,
          selectionIndicator, selectionLine, timeSelection, timelineSelectionBar);
    }
    // getResourceName gives the full package:type/entry form, so a missing graph yields a message
    // ending in :id/chamberGraph.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
