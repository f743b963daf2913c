/*
 * Binds the graph pager layout, a LinearLayout holding date and time labels, a history header, a
 * ViewPager2 and a ProbePagerIndicator. Either inflate overload inflates view_graph_pager and
 * passes the result to bind. bind looks up the five children in order and builds the binding only
 * if all are present. bind can also be called directly on a root the caller already has.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.custom.ProbePagerIndicator;

import androidx.viewbinding.ViewBinding;

/**
 * The pager portion of the graph, including the pager indicator.
 */
public final class ViewGraphPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView historyHeader;

  @NonNull
  public final ProbePagerIndicator pagerIndicator;

  @NonNull
  public final ViewPager2 probePager;

  @NonNull
  public final TextView time;

  /**
   * Inflates with no parent and leaves the root detached, so it gets no layout params from a
   * parent and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ViewGraphPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGraphPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and passes parent only so the root's layout params are computed
    // from it; attaching happens separately below.
    View root = inflater.inflate(R.layout.view_graph_pager, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewGraphPagerBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView historyHeader, @NonNull ProbePagerIndicator pagerIndicator,
      @NonNull ViewPager2 probePager, @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.historyHeader = historyHeader;
    this.pagerIndicator = pagerIndicator;
    this.probePager = probePager;
    this.time = time;
  }

  @NonNull
  public static ViewGraphPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each break leaves id at the lookup that failed. For example, a missing probePager exits with
    // id equal to R.id.probePager after date, historyHeader and pagerIndicator were found, and
    // those are discarded.
    missingId: {
      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.historyHeader;
      TextView historyHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyHeader == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      // The cast requires the view with this id to be a ProbePagerIndicator; a view of another
      // type with the id causes a ClassCastException rather than the missing-view exception.
      ProbePagerIndicator pagerIndicator = (ProbePagerIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.probePager;
      ViewPager2 probePager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (probePager == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ViewGraphPagerBinding((LinearLayout) rootView, date, historyHeader, pagerIndicator,
          probePager, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
