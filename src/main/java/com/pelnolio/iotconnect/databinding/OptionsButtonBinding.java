/*
 * Wraps a view whose root is a LinearLayout without any child lookups; the root doubles as the
 * optionsButton field.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class OptionsButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout optionsButton;

  private OptionsButtonBinding(LinearLayout rootView,
      LinearLayout optionsButton) {
    this.rootView = rootView;
    this.optionsButton = optionsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OptionsButtonBinding bind(View rootView) {
    // A null root is rejected up front with a NullPointerException whose message is just the
    // parameter name, before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout optionsButton = (LinearLayout) rootView;

    return new OptionsButtonBinding((LinearLayout) rootView, optionsButton);
  }
}
