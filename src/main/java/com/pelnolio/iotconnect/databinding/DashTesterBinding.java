/*
 * Binds a test screen rooted in a ConstraintLayout. It holds a SwapView, a toggle button, and a
 * nested TempSmokeSettingsBinding for the settings section. The inflate overloads create
 * R.layout.dash_tester and call bind. bind resolves settings first, wraps that view in its own
 * binding, then looks up swapView and toggle.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

public final class DashTesterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TempSmokeSettingsBinding settings;

  @NonNull
  public final SwapView swapView;

  @NonNull
  public final Button toggle;

  private DashTesterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TempSmokeSettingsBinding settings, @NonNull SwapView swapView,
      @NonNull Button toggle) {
    this.rootView = rootView;
    this.settings = settings;
    this.swapView = swapView;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashTesterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashTesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dash_tester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashTesterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings;
      // Fetched as a plain View because it is not stored directly; it is handed to its own binding
      // class on the next line.
      View settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      // Runs before swapView and toggle are checked, so if this nested bind throws, its exception
      // propagates first and the later checks are never reached.
      TempSmokeSettingsBinding binding_settings = TempSmokeSettingsBinding.bind(settings);

      id = R.id.swapView;
      SwapView swapView = ViewBindings.findChildViewById(rootView, id);
      if (swapView == null) {
        break missingId;
      }

      id = R.id.toggle;
      Button toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The settings field holds the nested binding rather than the view; that view is reached
      // through the nested binding.
      return new DashTesterBinding((ConstraintLayout) rootView, binding_settings, swapView, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
