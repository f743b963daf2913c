/*
 * Binds the main_dashboard layout, a ConstraintLayout holding tabs, three SwapView containers, a
 * four-slot probe grid with a lock icon, a timer container, a loading overlay and an add-timer
 * image. inflate builds the tree and passes the root to bind. bind looks up the children in
 * alphabetical order of field name, which is also the constructor's parameter order. The four
 * probe slots are included layouts: each one is found as a plain View and wrapped by
 * NewGridProbeBinding.bind, so those fields expose nested bindings rather than views. The first id
 * not found raises a NullPointerException naming it.
 */
package com.pelnolio.iotconnect.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.custom.CCCustomTabs;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the {@code main_dashboard}
 * layout resource file.
 */
public final class MainDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTimer;

  @NonNull
  public final SwapView dashboardContent;

  /**
   * This is the same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout dashboardLayout;

  @NonNull
  public final CCCustomTabs dashboardTabs;

  /**
   * This is a nested binding rather than a view. Its root is the view carrying the gridProbeFour
   * id, and that slot's own children are reached through it. The other three grid fields follow
   * the same pattern.
   */
  @NonNull
  public final NewGridProbeBinding gridProbeFour;

  @NonNull
  public final NewGridProbeBinding gridProbeOne;

  @NonNull
  public final NewGridProbeBinding gridProbeThree;

  @NonNull
  public final NewGridProbeBinding gridProbeTwo;

  /**
   * A Guideline is held like any other child, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final FrameLayout lockIconContainer;

  @NonNull
  public final LinearLayout probeGridLayout;

  @NonNull
  public final ImageView probeGridLock;

  @NonNull
  public final LinearLayout probeRowOne;

  @NonNull
  public final LinearLayout probeRowTwo;

  @NonNull
  public final FrameLayout sessionLoading;

  @NonNull
  public final SwapView sheetContainer;

  @NonNull
  public final FrameLayout timerContainer;

  @NonNull
  public final SwapView utilityContainer;

  /**
   * This overload inflates without a parent, so the root's layout_ attributes are not resolved
   * against a container.
   */
  @NonNull
  public static MainDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the ConstraintLayout itself and not the parent, which is
    // what bind casts. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.main_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private MainDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addTimer,
      @NonNull SwapView dashboardContent, @NonNull ConstraintLayout dashboardLayout,
      @NonNull CCCustomTabs dashboardTabs, @NonNull NewGridProbeBinding gridProbeFour,
      @NonNull NewGridProbeBinding gridProbeOne, @NonNull NewGridProbeBinding gridProbeThree,
      @NonNull NewGridProbeBinding gridProbeTwo, @NonNull Guideline guideline8,
      @NonNull FrameLayout lockIconContainer, @NonNull LinearLayout probeGridLayout,
      @NonNull ImageView probeGridLock, @NonNull LinearLayout probeRowOne,
      @NonNull LinearLayout probeRowTwo, @NonNull FrameLayout sessionLoading,
      @NonNull SwapView sheetContainer, @NonNull FrameLayout timerContainer,
      @NonNull SwapView utilityContainer) {
    this.rootView = rootView;
    this.addTimer = addTimer;
    this.dashboardContent = dashboardContent;
    this.dashboardLayout = dashboardLayout;
    this.dashboardTabs = dashboardTabs;
    this.gridProbeFour = gridProbeFour;
    this.gridProbeOne = gridProbeOne;
    this.gridProbeThree = gridProbeThree;
    this.gridProbeTwo = gridProbeTwo;
    this.guideline8 = guideline8;
    this.lockIconContainer = lockIconContainer;
    this.probeGridLayout = probeGridLayout;
    this.probeGridLock = probeGridLock;
    this.probeRowOne = probeRowOne;
    this.probeRowTwo = probeRowTwo;
    this.sessionLoading = sessionLoading;
    this.sheetContainer = sheetContainer;
    this.timerContainer = timerContainer;
    this.utilityContainer = utilityContainer;
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static MainDashboardBinding bind(@NonNull View view) {

    // id is kept outside the labeled block so the error path can name the lookup that failed.
    int id;
    missingId: {
      id = R.id.addTimer;
      ImageView addTimer = ViewBindings.findChildViewById(view, id);
      if (addTimer == null) {
        break missingId;
      }

      id = R.id.dashboardContent;
      SwapView dashboardContent = ViewBindings.findChildViewById(view, id);
      if (dashboardContent == null) {
        break missingId;
      }

      // This child is not looked up: the root view itself is used. As a result, dashboardLayout
      // and getRoot() return the same ConstraintLayout, and this step cannot trigger the
      // missing-id path.
      ConstraintLayout dashboardLayout = (ConstraintLayout) view;

      id = R.id.dashboardTabs;
      CCCustomTabs dashboardTabs = ViewBindings.findChildViewById(view, id);
      if (dashboardTabs == null) {
        break missingId;
      }

      id = R.id.gridProbeFour;
      // This is found as a plain View because only the included layout's root is needed here.
      // NewGridProbeBinding.bind then resolves that layout's own children from it.
      View gridProbeFour = ViewBindings.findChildViewById(view, id);
      if (gridProbeFour == null) {
        break missingId;
      }
      // The nested binding is built right away, before the remaining lookups run. If a later
      // lookup fails, it is discarded along with everything else.
      NewGridProbeBinding binding_gridProbeFour = NewGridProbeBinding.bind(gridProbeFour);

      // The other slots repeat the same find-then-bind steps. They go in alphabetical order, not
      // numeric order: Four, One, Three, Two. So if several slots are missing, the error names
      // gridProbeFour first.
      id = R.id.gridProbeOne;
      View gridProbeOne = ViewBindings.findChildViewById(view, id);
      if (gridProbeOne == null) {
        break missingId;
      }
      NewGridProbeBinding binding_gridProbeOne = NewGridProbeBinding.bind(gridProbeOne);

      id = R.id.gridProbeThree;
      View gridProbeThree = ViewBindings.findChildViewById(view, id);
      if (gridProbeThree == null) {
        break missingId;
      }
      NewGridProbeBinding binding_gridProbeThree = NewGridProbeBinding.bind(gridProbeThree);

      id = R.id.gridProbeTwo;
      View gridProbeTwo = ViewBindings.findChildViewById(view, id);
      if (gridProbeTwo == null) {
        break missingId;
      }
      NewGridProbeBinding binding_gridProbeTwo = NewGridProbeBinding.bind(gridProbeTwo);

      // The lookup result is assigned to Guideline, so a view of another class under this id fails
      // with ClassCastException rather than the NullPointerException below.
      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(view, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.lockIconContainer;
      FrameLayout lockIconContainer = ViewBindings.findChildViewById(view, id);
      if (lockIconContainer == null) {
        break missingId;
      }

      id = R.id.probeGridLayout;
      LinearLayout probeGridLayout = ViewBindings.findChildViewById(view, id);
      if (probeGridLayout == null) {
        break missingId;
      }

      id = R.id.probeGridLock;
      ImageView probeGridLock = ViewBindings.findChildViewById(view, id);
      if (probeGridLock == null) {
        break missingId;
      }

      id = R.id.probeRowOne;
      LinearLayout probeRowOne = ViewBindings.findChildViewById(view, id);
      if (probeRowOne == null) {
        break missingId;
      }

      id = R.id.probeRowTwo;
      LinearLayout probeRowTwo = ViewBindings.findChildViewById(view, id);
      if (probeRowTwo == null) {
        break missingId;
      }

      id = R.id.sessionLoading;
      FrameLayout sessionLoading = ViewBindings.findChildViewById(view, id);
      if (sessionLoading == null) {
        break missingId;
      }

      id = R.id.sheetContainer;
      SwapView sheetContainer = ViewBindings.findChildViewById(view, id);
      if (sheetContainer == null) {
        break missingId;
      }

      id = R.id.timerContainer;
      FrameLayout timerContainer = ViewBindings.findChildViewById(view, id);
      if (timerContainer == null) {
        break missingId;
      }

      id = R.id.utilityContainer;
      SwapView utilityContainer = ViewBindings.findChildViewById(view, id);
      if (utilityContainer == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The view is passed twice, as rootView and as
      // dashboardLayout, and the cast assumes the layout root is a ConstraintLayout.
      return new MainDashboardBinding((ConstraintLayout) view, addTimer, dashboardContent,
          dashboardLayout, dashboardTabs, binding_gridProbeFour, binding_gridProbeOne,
          binding_gridProbeThree, binding_gridProbeTwo, guideline8, lockIconContainer,
          probeGridLayout, probeGridLock, probeRowOne, probeRowTwo, sessionLoading, sheetContainer,
          timerContainer, utilityContainer);
    }
    // Example: if timerContainer is absent, the lookups through sheetContainer pass and id is left
    // at R.id.timerContainer. utilityContainer is never searched for, and the message carries
    // timerContainer's full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
