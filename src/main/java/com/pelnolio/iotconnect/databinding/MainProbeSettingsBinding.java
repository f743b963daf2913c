/*
 * Holds the views of the probe settings screen: four ProbeSettingsItem rows, a layout named
 * probeItemsLayout, a bottom bar with a done button, and a LinearLayoutCompat for update progress,
 * all under a LinearLayout root. Only bind is offered, so the caller inflates the layout and
 * passes its root. bind finds the eight children in alphabetical order of field name and builds
 * the holder through the private constructor. Otherwise it throws a NullPointerException naming
 * the first id not found.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.custom.ProbeSettingsItem;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the main probe settings layout.
 */
public final class MainProbeSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final FrameLayout probeDetailBottomBar;

  @NonNull
  public final LinearLayout probeItemsLayout;

  /**
   * The lookup result is assigned to this custom type. A view of another class under this id
   * therefore fails with ClassCastException, not the NullPointerException raised for a missing id.
   */
  @NonNull
  public final ProbeSettingsItem probeSettingsFour;

  @NonNull
  public final ProbeSettingsItem probeSettingsOne;

  @NonNull
  public final ProbeSettingsItem probeSettingsThree;

  @NonNull
  public final ProbeSettingsItem probeSettingsTwo;

  /**
   * This is typed as LinearLayoutCompat, so the layout must declare that class under this id for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat updateProgressLayout;

  private MainProbeSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button doneButton,
      @NonNull FrameLayout probeDetailBottomBar, @NonNull LinearLayout probeItemsLayout,
      @NonNull ProbeSettingsItem probeSettingsFour, @NonNull ProbeSettingsItem probeSettingsOne,
      @NonNull ProbeSettingsItem probeSettingsThree, @NonNull ProbeSettingsItem probeSettingsTwo,
      @NonNull LinearLayoutCompat updateProgressLayout) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.probeDetailBottomBar = probeDetailBottomBar;
    this.probeItemsLayout = probeItemsLayout;
    this.probeSettingsFour = probeSettingsFour;
    this.probeSettingsOne = probeSettingsOne;
    this.probeSettingsThree = probeSettingsThree;
    this.probeSettingsTwo = probeSettingsTwo;
    this.updateProgressLayout = updateProgressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the layout's root: children are searched for beneath it, and it is cast to
   * LinearLayout once all are found.
   */
  @NonNull
  public static MainProbeSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.probeDetailBottomBar;
      FrameLayout probeDetailBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (probeDetailBottomBar == null) {
        break missingId;
      }

      id = R.id.probeItemsLayout;
      LinearLayout probeItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (probeItemsLayout == null) {
        break missingId;
      }

      // The four probe items are looked up in alphabetical order, Four, One, Three, Two, not
      // numeric order. So when several are missing, the error names probeSettingsFour.
      id = R.id.probeSettingsFour;
      ProbeSettingsItem probeSettingsFour = ViewBindings.findChildViewById(rootView, id);
      if (probeSettingsFour == null) {
        break missingId;
      }

      id = R.id.probeSettingsOne;
      ProbeSettingsItem probeSettingsOne = ViewBindings.findChildViewById(rootView, id);
      if (probeSettingsOne == null) {
        break missingId;
      }

      id = R.id.probeSettingsThree;
      ProbeSettingsItem probeSettingsThree = ViewBindings.findChildViewById(rootView, id);
      if (probeSettingsThree == null) {
        break missingId;
      }

      id = R.id.probeSettingsTwo;
      ProbeSettingsItem probeSettingsTwo = ViewBindings.findChildViewById(rootView, id);
      if (probeSettingsTwo == null) {
        break missingId;
      }

      // This is the last lookup, so a failure here means every other child was already found.
      id = R.id.updateProgressLayout;
      LinearLayoutCompat updateProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The constructor keeps each reference as
      // given, and the cast requires a LinearLayout root.
      return new MainProbeSettingsBinding((LinearLayout) rootView, doneButton, probeDetailBottomBar,
          probeItemsLayout, probeSettingsFour, probeSettingsOne, probeSettingsThree,
          probeSettingsTwo, updateProgressLayout);
    }
    // Example: if only updateProgressLayout is absent, seven lookups pass, id ends as
    // R.id.updateProgressLayout, and the exception message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
