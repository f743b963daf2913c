/*
 * Binds the views of the fan_only_display layout to typed fields so callers can reach them without
 * doing their own lookups. inflate builds the layout from a LayoutInflater and hands the new root
 * to bind. bind can also be called directly with a root that is already inflated. It finds each
 * required child by id in a fixed order and stops at the first one missing, throwing an exception
 * that names that id. When every child is found, it passes them all to the private constructor.
 * The binding keeps no other state, and getRoot returns the root it was built from.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

/**
 * Instances come only from bind, so every public field refers to a view found under the same root.
 */
public final class FanOnlyDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertGoalSetting;

  @NonNull
  public final SwapView dialContainer;

  @NonNull
  public final ConstraintLayout fanOnlySettings;

  @NonNull
  public final TextView fanSpeedSetting;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final View settingsDivider;

  private FanOnlyDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertGoalSetting, @NonNull SwapView dialContainer,
      @NonNull ConstraintLayout fanOnlySettings, @NonNull TextView fanSpeedSetting,
      @NonNull Guideline guideline6, @NonNull Guideline guideline7, @NonNull View settingsDivider) {
    this.rootView = rootView;
    this.alertGoalSetting = alertGoalSetting;
    this.dialContainer = dialContainer;
    this.fanOnlySettings = fanOnlySettings;
    this.fanSpeedSetting = fanSpeedSetting;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.settingsDivider = settingsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FanOnlyDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without adding the view. The add is done separately below, and only when asked, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fan_only_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FanOnlyDisplayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    // Each found view is checked at once. A break leaves the block with id still set to the
    // failing lookup, skipping the remaining lookups and the constructor. For example, if
    // dialContainer is absent, the message names dialContainer and the five later ids are never
    // searched.
    missingId: {
      id = R.id.alertGoalSetting;
      TextView alertGoalSetting = ViewBindings.findChildViewById(rootView, id);
      if (alertGoalSetting == null) {
        break missingId;
      }

      id = R.id.dialContainer;
      SwapView dialContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialContainer == null) {
        break missingId;
      }

      id = R.id.fanOnlySettings;
      ConstraintLayout fanOnlySettings = ViewBindings.findChildViewById(rootView, id);
      if (fanOnlySettings == null) {
        break missingId;
      }

      id = R.id.fanSpeedSetting;
      TextView fanSpeedSetting = ViewBindings.findChildViewById(rootView, id);
      if (fanSpeedSetting == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.settingsDivider;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      // The cast needs rootView to be this layout's own ConstraintLayout root; passing a child or
      // another layout's root fails here with a cast error.
      return new FanOnlyDisplayBinding((ConstraintLayout) rootView, alertGoalSetting, dialContainer,
          fanOnlySettings, fanSpeedSetting, guideline6, guideline7, settingsDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
