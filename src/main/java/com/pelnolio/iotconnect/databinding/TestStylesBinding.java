/*
 * Binds the test_styles layout: a FrameLayout root holding a BackBar, a dark theme switch and
 * icon, two SwapView containers, and six LinearLayouts from testAlertDialog through testTerms.
 * inflate inflates that layout and hands the result to bind. bind resolves each of the eleven
 * children in a fixed order and throws on the first one missing. Only the three-argument inflate
 * is offered, so callers must always pass a parent, or null with false.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;
import com.lightningkite.rx.viewgenerators.SwapView;

public final class TestStylesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final ImageView darkThemeIcon;

  /**
   * One of two SwapView fields, and bind requires both of them. The element carrying this ID must
   * be a SwapView, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final SwapView modalContainer;

  /**
   * Declared as the AppCompat SwitchCompat, so the view under this ID must be that class or a
   * subclass of it.
   */
  @NonNull
  public final SwitchCompat setDarkTheme;

  @NonNull
  public final SwapView sheetContainer;

  @NonNull
  public final LinearLayout testAlertDialog;

  @NonNull
  public final LinearLayout testBottomSheet;

  @NonNull
  public final LinearLayout testGrillError;

  @NonNull
  public final LinearLayout testSmokeDial;

  @NonNull
  public final LinearLayout testTemperatureDial;

  @NonNull
  public final LinearLayout testTerms;

  private TestStylesBinding(@NonNull FrameLayout rootView, @NonNull BackBar backBar,
      @NonNull ImageView darkThemeIcon, @NonNull SwapView modalContainer,
      @NonNull SwitchCompat setDarkTheme, @NonNull SwapView sheetContainer,
      @NonNull LinearLayout testAlertDialog, @NonNull LinearLayout testBottomSheet,
      @NonNull LinearLayout testGrillError, @NonNull LinearLayout testSmokeDial,
      @NonNull LinearLayout testTemperatureDial, @NonNull LinearLayout testTerms) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.darkThemeIcon = darkThemeIcon;
    this.modalContainer = modalContainer;
    this.setDarkTheme = setDarkTheme;
    this.sheetContainer = sheetContainer;
    this.testAlertDialog = testAlertDialog;
    this.testBottomSheet = testBottomSheet;
    this.testGrillError = testGrillError;
    this.testSmokeDial = testSmokeDial;
    this.testTemperatureDial = testTemperatureDial;
    this.testTerms = testTerms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestStylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent, if given, supplies only layout
    // params.
    View root = inflater.inflate(R.layout.test_styles, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestStylesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id first, so a break from any null check leaves the missing
    // view's ID in place for the message below.
    missingId: {
      id = R.id.backBar;
      BackBar backBar = ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.darkThemeIcon;
      ImageView darkThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeIcon == null) {
        break missingId;
      }

      id = R.id.modalContainer;
      SwapView modalContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalContainer == null) {
        break missingId;
      }

      id = R.id.setDarkTheme;
      SwitchCompat setDarkTheme = ViewBindings.findChildViewById(rootView, id);
      if (setDarkTheme == null) {
        break missingId;
      }

      id = R.id.sheetContainer;
      SwapView sheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetContainer == null) {
        break missingId;
      }

      id = R.id.testAlertDialog;
      LinearLayout testAlertDialog = ViewBindings.findChildViewById(rootView, id);
      if (testAlertDialog == null) {
        break missingId;
      }

      id = R.id.testBottomSheet;
      LinearLayout testBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (testBottomSheet == null) {
        break missingId;
      }

      id = R.id.testGrillError;
      LinearLayout testGrillError = ViewBindings.findChildViewById(rootView, id);
      if (testGrillError == null) {
        break missingId;
      }

      id = R.id.testSmokeDial;
      LinearLayout testSmokeDial = ViewBindings.findChildViewById(rootView, id);
      if (testSmokeDial == null) {
        break missingId;
      }

      id = R.id.testTemperatureDial;
      LinearLayout testTemperatureDial = ViewBindings.findChildViewById(rootView, id);
      if (testTemperatureDial == null) {
        break missingId;
      }

      id = R.id.testTerms;
      LinearLayout testTerms = ViewBindings.findChildViewById(rootView, id);
      if (testTerms == null) {
        break missingId;
      }

      // Reached only when all eleven children exist. The cast fixes the root type to FrameLayout,
      // matching getRoot.
      return new TestStylesBinding((FrameLayout) rootView, backBar, darkThemeIcon, modalContainer,
          setDarkTheme, sheetContainer, testAlertDialog, testBottomSheet, testGrillError,
          testSmokeDial, testTemperatureDial, testTerms);
    }
    // Converts the stored ID to its resource name so the exception identifies which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
