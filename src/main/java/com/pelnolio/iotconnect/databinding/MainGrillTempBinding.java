/*
 * Binds the main_grill_temp layout: a ConstraintLayout root with a SwapView dial container, two
 * Guidelines and an included settings layout. bind finds the three direct views and the include's
 * root view. It then passes that root to TempSmokeSettingsBinding.bind, so tempSmokeSettings
 * exposes a nested binding rather than a view. inflate feeds its freshly inflated root into the
 * same bind. A missing id raises a NullPointerException naming it.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the {@code main_grill_temp}
 * layout resource file.
 */
public final class MainGrillTempBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwapView dialContainer;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  /**
   * This is a nested binding, not a view. Its root is the view carrying the tempSmokeSettings id.
   */
  @NonNull
  public final TempSmokeSettingsBinding tempSmokeSettings;

  private MainGrillTempBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwapView dialContainer, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull TempSmokeSettingsBinding tempSmokeSettings) {
    this.rootView = rootView;
    this.dialContainer = dialContainer;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.tempSmokeSettings = tempSmokeSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGrillTempBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialContainer;
      SwapView dialContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialContainer == null) {
        break missingId;
      }

      // Both Guidelines are required lookups, so removing either from the layout makes bind fail,
      // even though nothing else here reads them.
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

      id = R.id.tempSmokeSettings;
      // This is typed as View because only the included layout's root is needed here; its children
      // are resolved by the nested bind below.
      View tempSmokeSettings = ViewBindings.findChildViewById(rootView, id);
      if (tempSmokeSettings == null) {
        break missingId;
      }
      TempSmokeSettingsBinding binding_tempSmokeSettings = TempSmokeSettingsBinding.bind(tempSmokeSettings);

      // Reached only when all four lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new MainGrillTempBinding((ConstraintLayout) rootView, dialContainer, guideline6,
          guideline7, binding_tempSmokeSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainGrillTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself for bind. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.main_grill_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
