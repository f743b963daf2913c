/*
 * Holds typed references to the views of the gas_cook_display layout: a SwapView named
 * dialContainer, a goalTempSetting text view and two guidelines, all under a ConstraintLayout
 * root. The caller can use inflate, which then calls bind, or pass an already inflated root
 * straight to bind. bind resolves every required child by id and returns an instance only when all
 * of them are found; otherwise it throws, naming the first id that is missing.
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

public final class GasCookDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final SwapView dialContainer;

  public final TextView goalTempSetting;

  public final Guideline guideline6;

  public final Guideline guideline7;

  private GasCookDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull SwapView dialContainer,
      @NonNull TextView goalTempSetting, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7) {
    this.rootView = rootView;
    this.dialContainer = dialContainer;
    this.goalTempSetting = goalTempSetting;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GasCookDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is always
    // left to the addView call below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.gas_cook_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GasCookDisplayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so on a break the throw after this block reports exactly
    // the view that failed. For example, if dialContainer is found but goalTempSetting is not, id
    // still holds R.id.goalTempSetting and the message ends in package:id/goalTempSetting.
    missingId: {
      id = R.id.dialContainer;
      SwapView dialContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialContainer == null) {
        break missingId;
      }

      id = R.id.goalTempSetting;
      TextView goalTempSetting = ViewBindings.findChildViewById(rootView, id);
      if (goalTempSetting == null) {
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

      // The layout's root must be a ConstraintLayout; any other root type fails at this cast.
      return new GasCookDisplayBinding((ConstraintLayout) rootView, dialContainer, goalTempSetting,
          guideline6, guideline7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
