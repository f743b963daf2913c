/*
 * Binds a layout whose root is itself a GrillDial. The root and the grillDial field therefore
 * refer to the same object, and bind performs no child lookups. The one-argument inflate passes a
 * null parent and false to the three-argument form.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnolio.iotconnect.GrillDial;
import com.pelnolio.iotconnect.R;

public final class DialBinding implements ViewBinding {
  @NonNull
  private final GrillDial rootView;

  @NonNull
  public final GrillDial grillDial;

  private DialBinding(@NonNull GrillDial rootView, @NonNull GrillDial grillDial) {
    this.rootView = rootView;
    this.grillDial = grillDial;
  }

  @Override
  @NonNull
  public GrillDial getRoot() {
    return rootView;
  }

  @NonNull
  public static DialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this explicit check makes a null argument fail with
    // a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    GrillDial grillDial = (GrillDial) rootView;

    return new DialBinding((GrillDial) rootView, grillDial);
  }
}
