/*
 * Gives typed access to the views of the meat assistant screen, whose root is a ConstraintLayout,
 * so callers use fields instead of repeated id lookups. The static bind method takes a view tree
 * that is already inflated and looks up each required id in a fixed order. It passes the results
 * to the private constructor, so an instance exists only when all twenty-one children were found.
 * Two included layouts are wrapped in their own binding objects, and their children are checked by
 * those classes' bind methods during the same call. Any missing view stops binding with a
 * NullPointerException that names the resource.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.custom.ProbePagerIndicator;
import com.pelnolio.iotconnect.ui.home.probes.MeatListLayout;

import androidx.viewbinding.ViewBinding;

public final class MeatAssistantBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the root cannot be swapped after binding; it
   * is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout applyProbesContainer;

  /**
   * A nested binding rather than a View: the included layout's own views are reached through its
   * fields, and its root through its getRoot.
   */
  @NonNull
  public final MeatAssistantApplyToProbesBinding assistantApplyProbes;

  /**
   * Also a nested binding, built by MeatAssistantAdjustGoalSliderBinding.bind from the view found
   * under this id.
   */
  @NonNull
  public final MeatAssistantAdjustGoalSliderBinding assistantGoalSlider;

  @NonNull
  public final TextView assistantHeader;

  @NonNull
  public final Button back;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button confirm;

  @NonNull
  public final FrameLayout goalSliderContainer;

  @NonNull
  public final RecyclerView meatCuts;

  /**
   * MeatListLayout and ProbePagerIndicator are app view classes; the layout must use exactly these
   * types under these ids for the lookups in bind to succeed.
   */
  @NonNull
  public final MeatListLayout meatList;

  @NonNull
  public final LinearLayout meatSelectionList;

  @NonNull
  public final ProbePagerIndicator pageIndicator;

  @NonNull
  public final FrameLayout pageIndicatorContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FrameLayout probeDetailBottomBar;

  @NonNull
  public final FrameLayout probeDetailInputs;

  @NonNull
  public final EditText probeGoalInput;

  @NonNull
  public final EditText probeNameInput;

  @NonNull
  public final View separator;

  @NonNull
  public final FrameLayout usdaMinContainer;

  @NonNull
  public final TextView usdaMinText;

  /**
   * Private, so bind is the only way to get an instance; every argument has already been checked
   * for null before this runs.
   */
  private MeatAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout applyProbesContainer,
      @NonNull MeatAssistantApplyToProbesBinding assistantApplyProbes,
      @NonNull MeatAssistantAdjustGoalSliderBinding assistantGoalSlider,
      @NonNull TextView assistantHeader, @NonNull Button back, @NonNull ImageButton closeButton,
      @NonNull Button confirm, @NonNull FrameLayout goalSliderContainer,
      @NonNull RecyclerView meatCuts, @NonNull MeatListLayout meatList,
      @NonNull LinearLayout meatSelectionList, @NonNull ProbePagerIndicator pageIndicator,
      @NonNull FrameLayout pageIndicatorContainer, @NonNull ViewPager2 pager,
      @NonNull FrameLayout probeDetailBottomBar, @NonNull FrameLayout probeDetailInputs,
      @NonNull EditText probeGoalInput, @NonNull EditText probeNameInput, @NonNull View separator,
      @NonNull FrameLayout usdaMinContainer, @NonNull TextView usdaMinText) {
    this.rootView = rootView;
    this.applyProbesContainer = applyProbesContainer;
    this.assistantApplyProbes = assistantApplyProbes;
    this.assistantGoalSlider = assistantGoalSlider;
    this.assistantHeader = assistantHeader;
    this.back = back;
    this.closeButton = closeButton;
    this.confirm = confirm;
    this.goalSliderContainer = goalSliderContainer;
    this.meatCuts = meatCuts;
    this.meatList = meatList;
    this.meatSelectionList = meatSelectionList;
    this.pageIndicator = pageIndicator;
    this.pageIndicatorContainer = pageIndicatorContainer;
    this.pager = pager;
    this.probeDetailBottomBar = probeDetailBottomBar;
    this.probeDetailInputs = probeDetailInputs;
    this.probeGoalInput = probeGoalInput;
    this.probeNameInput = probeNameInput;
    this.separator = separator;
    this.usdaMinContainer = usdaMinContainer;
    this.usdaMinText = usdaMinText;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast to use
   * layout-specific methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the root of the meat assistant layout. Only bind is offered
   * here, so the tree has to be inflated by the caller.
   */
  @NonNull
  public static MeatAssistantBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id that failed; for
      // example, if back is absent, the earlier lookups succeed, id is R.id.back at the break, and
      // the lookups after it never run.
      id = R.id.applyProbesContainer;
      FrameLayout applyProbesContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyProbesContainer == null) {
        break missingId;
      }

      id = R.id.assistantApplyProbes;
      View assistantApplyProbes = ViewBindings.findChildViewById(rootView, id);
      if (assistantApplyProbes == null) {
        break missingId;
      }
      // The nested bind checks the children of the included layout and can throw its own
      // NullPointerException for one of them; that exception comes straight out of this method
      // instead of going through the break.
      MeatAssistantApplyToProbesBinding binding_assistantApplyProbes = MeatAssistantApplyToProbesBinding.bind(assistantApplyProbes);

      id = R.id.assistantGoalSlider;
      View assistantGoalSlider = ViewBindings.findChildViewById(rootView, id);
      if (assistantGoalSlider == null) {
        break missingId;
      }
      MeatAssistantAdjustGoalSliderBinding binding_assistantGoalSlider = MeatAssistantAdjustGoalSliderBinding.bind(assistantGoalSlider);

      id = R.id.assistantHeader;
      TextView assistantHeader = ViewBindings.findChildViewById(rootView, id);
      if (assistantHeader == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.goalSliderContainer;
      FrameLayout goalSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalSliderContainer == null) {
        break missingId;
      }

      id = R.id.meatCuts;
      RecyclerView meatCuts = ViewBindings.findChildViewById(rootView, id);
      if (meatCuts == null) {
        break missingId;
      }

      id = R.id.meatList;
      // The generic lookup result is cast on assignment, so a view of a different class under this
      // id gives a ClassCastException, not the missing-view error.
      MeatListLayout meatList = ViewBindings.findChildViewById(rootView, id);
      if (meatList == null) {
        break missingId;
      }

      id = R.id.meatSelectionList;
      LinearLayout meatSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (meatSelectionList == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      ProbePagerIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pageIndicatorContainer;
      FrameLayout pageIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.probeDetailBottomBar;
      FrameLayout probeDetailBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (probeDetailBottomBar == null) {
        break missingId;
      }

      id = R.id.probeDetailInputs;
      FrameLayout probeDetailInputs = ViewBindings.findChildViewById(rootView, id);
      if (probeDetailInputs == null) {
        break missingId;
      }

      id = R.id.probeGoalInput;
      EditText probeGoalInput = ViewBindings.findChildViewById(rootView, id);
      if (probeGoalInput == null) {
        break missingId;
      }

      id = R.id.probeNameInput;
      EditText probeNameInput = ViewBindings.findChildViewById(rootView, id);
      if (probeNameInput == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.usdaMinContainer;
      FrameLayout usdaMinContainer = ViewBindings.findChildViewById(rootView, id);
      if (usdaMinContainer == null) {
        break missingId;
      }

      id = R.id.usdaMinText;
      TextView usdaMinText = ViewBindings.findChildViewById(rootView, id);
      if (usdaMinText == null) {
        break missingId;
      }

      // The root cast comes only after every child lookup has passed; a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new MeatAssistantBinding((ConstraintLayout) rootView, applyProbesContainer,
          binding_assistantApplyProbes, binding_assistantGoalSlider, assistantHeader, back,
          closeButton, confirm, goalSliderContainer, meatCuts, meatList, meatSelectionList,
          pageIndicator, pageIndicatorContainer, pager, probeDetailBottomBar, probeDetailInputs,
          probeGoalInput, probeNameInput, separator, usdaMinContainer, usdaMinText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows a readable id such as one ending in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
