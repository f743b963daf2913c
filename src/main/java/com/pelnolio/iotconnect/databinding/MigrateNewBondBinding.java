/*
 * Wraps a LinearLayout whose one required child is a TextView, shown by the bindings that include
 * it. bind either returns the binding or throws a NullPointerException naming the absent id.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class MigrateNewBondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView informationText;

  private MigrateNewBondBinding(@NonNull LinearLayout rootView,
      @NonNull TextView informationText) {
    this.rootView = rootView;
    this.informationText = informationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateNewBondBinding bind(@NonNull View rootView) {
    // With only one view to check, the failure is thrown directly, so there is no labeled block
    // here.
    int id = R.id.informationText;
    TextView informationText = ViewBindings.findChildViewById(rootView, id);
    if (informationText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new MigrateNewBondBinding((LinearLayout) rootView, informationText);
  }
}
