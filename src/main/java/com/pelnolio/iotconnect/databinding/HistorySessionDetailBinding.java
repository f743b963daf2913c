/*
 * Binds the detail screen for one history session under a FrameLayout root. It holds a chamber
 * graph container with its border, layout and details text; date, time and header labels; noData
 * and progress frames; a scroll view; a share button; and a stack layout of probe graphs. Four
 * probe views and the tempSettings view are includes, and each is turned into its own nested
 * binding as soon as it is found. bind checks eighteen ids in alphabetical order and throws on the
 * first absent one, so an instance exists only when every lookup succeeded.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.graphs.ChamberGraphViewContainer;

import androidx.viewbinding.ViewBinding;

public final class HistorySessionDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same view that was passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  public final ChamberGraphViewContainer chamberContainer;

  public final TextView chamberDetails;

  public final LinearLayout chamberDetailsLayout;

  public final FrameLayout chamberGraphBorder;

  public final LinearLayout chamberGraphLayout;

  public final TextView date;

  public final TextView historyHeader;

  public final FrameLayout noData;

  /**
   * The four probe bindings share one type. Fields and lookups follow alphabetical order, so
   * probeFour comes first and probeTwo last, not numeric order.
   */
  public final StackedProbeGraphBinding probeFour;

  public final StackedProbeGraphBinding probeOne;

  public final LinearLayout probeStackLayout;

  public final StackedProbeGraphBinding probeThree;

  public final StackedProbeGraphBinding probeTwo;

  public final FrameLayout progress;

  public final NestedScrollView scrollView;

  public final Button share;

  /**
   * Nested binding built from the include found under R.id.tempSettings.
   */
  public final TempSmokeSettingsBinding tempSettings;

  public final TextView time;

  private HistorySessionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ChamberGraphViewContainer chamberContainer, @NonNull TextView chamberDetails,
      @NonNull LinearLayout chamberDetailsLayout, @NonNull FrameLayout chamberGraphBorder,
      @NonNull LinearLayout chamberGraphLayout, @NonNull TextView date,
      @NonNull TextView historyHeader, @NonNull FrameLayout noData,
      @NonNull StackedProbeGraphBinding probeFour, @NonNull StackedProbeGraphBinding probeOne,
      @NonNull LinearLayout probeStackLayout, @NonNull StackedProbeGraphBinding probeThree,
      @NonNull StackedProbeGraphBinding probeTwo, @NonNull FrameLayout progress,
      @NonNull NestedScrollView scrollView, @NonNull Button share,
      @NonNull TempSmokeSettingsBinding tempSettings, @NonNull TextView time) {
    this.rootView = rootView;
    this.chamberContainer = chamberContainer;
    this.chamberDetails = chamberDetails;
    this.chamberDetailsLayout = chamberDetailsLayout;
    this.chamberGraphBorder = chamberGraphBorder;
    this.chamberGraphLayout = chamberGraphLayout;
    this.date = date;
    this.historyHeader = historyHeader;
    this.noData = noData;
    this.probeFour = probeFour;
    this.probeOne = probeOne;
    this.probeStackLayout = probeStackLayout;
    this.probeThree = probeThree;
    this.probeTwo = probeTwo;
    this.progress = progress;
    this.scrollView = scrollView;
    this.share = share;
    this.tempSettings = tempSettings;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistorySessionDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for all eighteen lookups. Each step writes its id before
    // searching, and any null breaks out to the throw below, which turns that id into its resource
    // name. For example, if every view up to noData is found but probeFour is absent, id holds
    // R.id.probeFour, the exception names probeFour, and none of the later probes or the settings
    // include are bound.
    missingId: {
      id = R.id.chamberContainer;
      ChamberGraphViewContainer chamberContainer = ViewBindings.findChildViewById(rootView, id);
      if (chamberContainer == null) {
        break missingId;
      }

      id = R.id.chamberDetails;
      TextView chamberDetails = ViewBindings.findChildViewById(rootView, id);
      if (chamberDetails == null) {
        break missingId;
      }

      id = R.id.chamberDetailsLayout;
      LinearLayout chamberDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chamberDetailsLayout == null) {
        break missingId;
      }

      id = R.id.chamberGraphBorder;
      FrameLayout chamberGraphBorder = ViewBindings.findChildViewById(rootView, id);
      if (chamberGraphBorder == null) {
        break missingId;
      }

      id = R.id.chamberGraphLayout;
      LinearLayout chamberGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (chamberGraphLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.historyHeader;
      TextView historyHeader = ViewBindings.findChildViewById(rootView, id);
      if (historyHeader == null) {
        break missingId;
      }

      id = R.id.noData;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.probeFour;
      // Includes are looked up as plain View and null-checked first, so a missing include is
      // reported under its own id before its nested bind runs.
      View probeFour = ViewBindings.findChildViewById(rootView, id);
      if (probeFour == null) {
        break missingId;
      }
      // Each nested bind runs inline, between lookups, so anything it throws stops this method
      // before the later ids are checked.
      StackedProbeGraphBinding binding__probeFour = StackedProbeGraphBinding.bind(probeFour);

      id = R.id.probeOne;
      View probeOne = ViewBindings.findChildViewById(rootView, id);
      if (probeOne == null) {
        break missingId;
      }
      StackedProbeGraphBinding binding__probeOne = StackedProbeGraphBinding.bind(probeOne);

      id = R.id.probeStackLayout;
      LinearLayout probeStackLayout = ViewBindings.findChildViewById(rootView, id);
      if (probeStackLayout == null) {
        break missingId;
      }

      id = R.id.probeThree;
      View probeThree = ViewBindings.findChildViewById(rootView, id);
      if (probeThree == null) {
        break missingId;
      }
      StackedProbeGraphBinding binding__probeThree = StackedProbeGraphBinding.bind(probeThree);

      id = R.id.probeTwo;
      View probeTwo = ViewBindings.findChildViewById(rootView, id);
      if (probeTwo == null) {
        break missingId;
      }
      StackedProbeGraphBinding binding__probeTwo = StackedProbeGraphBinding.bind(probeTwo);

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tempSettings;
      View tempSettings = ViewBindings.findChildViewById(rootView, id);
      if (tempSettings == null) {
        break missingId;
      }
      TempSmokeSettingsBinding binding__tempSettings = TempSmokeSettingsBinding.bind(tempSettings);

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Arguments follow the constructor's alphabetical parameter order, where the probes appear
      // as four, one, three, two. Swapping two arguments of the same type still compiles and would
      // bind a probe to the wrong field.
      return new HistorySessionDetailBinding((FrameLayout) rootView, chamberContainer,
          chamberDetails, chamberDetailsLayout, chamberGraphBorder, chamberGraphLayout, date,
          historyHeader, noData, binding__probeFour, binding__probeOne, probeStackLayout,
          binding__probeThree, binding__probeTwo, progress, scrollView, share, binding__tempSettings,
          time);
    }
    // getResourceName gives the full package:id/name form, so the message shows the layout id
    // exactly as declared.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
