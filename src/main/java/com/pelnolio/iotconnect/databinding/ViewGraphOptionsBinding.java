/*
 * Wraps an already inflated LinearLayout of graph options in typed references to its children.
 * bind looks up eight child ids in a fixed order and casts each match to its expected widget type.
 * It passes them with the root to the private constructor, so a binding only exists once every
 * view was found. There is no inflate method here, so callers must already hold the root view. The
 * fields are public and final and are set once, and getRoot returns the same root that was bound.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * Interactable options for the graph.
 */
public final class ViewGraphOptionsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; that cast throws ClassCastException if the root
   * is any other type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so bind does no cast on it and any widget type with this id is accepted.
   */
  @NonNull
  public final View emptySpace;

  @NonNull
  public final LinearLayout radioGoalGroup;

  /**
   * The fields named radio* are typed CheckBox, so the layout must declare these ids as CheckBox
   * or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox radioGoalTemp;

  @NonNull
  public final CheckBox radioGrillSmoke;

  @NonNull
  public final LinearLayout radioGrillSmokeGroup;

  @NonNull
  public final CheckBox radioGrillTemp;

  @NonNull
  public final LinearLayout radioGrillTempGroup;

  @NonNull
  public final LinearLayout timeIncrementLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private so that bind, its only caller, guarantees every argument was found and is non-null.
   */
  private ViewGraphOptionsBinding(@NonNull LinearLayout rootView, @NonNull View emptySpace,
      @NonNull LinearLayout radioGoalGroup, @NonNull CheckBox radioGoalTemp,
      @NonNull CheckBox radioGrillSmoke, @NonNull LinearLayout radioGrillSmokeGroup,
      @NonNull CheckBox radioGrillTemp, @NonNull LinearLayout radioGrillTempGroup,
      @NonNull LinearLayout timeIncrementLayout) {
    this.rootView = rootView;
    this.emptySpace = emptySpace;
    this.radioGoalGroup = radioGoalGroup;
    this.radioGoalTemp = radioGoalTemp;
    this.radioGrillSmoke = radioGrillSmoke;
    this.radioGrillSmokeGroup = radioGrillSmokeGroup;
    this.radioGrillTemp = radioGrillTemp;
    this.radioGrillTempGroup = radioGrillTempGroup;
    this.timeIncrementLayout = timeIncrementLayout;
  }

  @NonNull
  public static ViewGraphOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id still
    // holds the id being looked up. For example, if radioGoalGroup is absent, the break leaves id
    // at R.id.radioGoalGroup and the message names it, and the emptySpace found earlier is
    // dropped.
    missingId: {
      id = R.id.emptySpace;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.radioGoalGroup;
      LinearLayout radioGoalGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioGoalGroup == null) {
        break missingId;
      }

      id = R.id.radioGoalTemp;
      CheckBox radioGoalTemp = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (radioGoalTemp == null) {
        break missingId;
      }

      id = R.id.radioGrillSmoke;
      CheckBox radioGrillSmoke = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (radioGrillSmoke == null) {
        break missingId;
      }

      id = R.id.radioGrillSmokeGroup;
      LinearLayout radioGrillSmokeGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioGrillSmokeGroup == null) {
        break missingId;
      }

      id = R.id.radioGrillTemp;
      CheckBox radioGrillTemp = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (radioGrillTemp == null) {
        break missingId;
      }

      id = R.id.radioGrillTempGroup;
      LinearLayout radioGrillTempGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioGrillTempGroup == null) {
        break missingId;
      }

      id = R.id.timeIncrementLayout;
      LinearLayout timeIncrementLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeIncrementLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast comes last, so a missing
      // child is reported before a wrong root type.
      return new ViewGraphOptionsBinding((LinearLayout) rootView, emptySpace, radioGoalGroup,
          radioGoalTemp, radioGrillSmoke, radioGrillSmokeGroup, radioGrillTemp, radioGrillTempGroup,
          timeIncrementLayout);
    }
    // Turns the numeric id into its package:type/entry resource name so the exception message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
