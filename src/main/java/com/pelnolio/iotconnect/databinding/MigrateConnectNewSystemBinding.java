/*
 * Builds the binding for a screen whose FrameLayout root holds one included layout, exposed as a
 * MigrateNewBondBinding instead of a raw view. The inflate methods create the view tree and then
 * go through bind. bind finds the included view and passes it to MigrateNewBondBinding.bind, which
 * checks that layout's own child. Failures can therefore come from either level.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class MigrateConnectNewSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MigrateNewBondBinding newBond;

  private MigrateConnectNewSystemBinding(@NonNull FrameLayout rootView,
      @NonNull MigrateNewBondBinding newBond) {
    this.rootView = rootView;
    this.newBond = newBond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateConnectNewSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached to
    // anything; the caller adds it wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateConnectNewSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand afterwards, so bind always
    // receives the layout's own root rather than the parent. If attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.migrate_connect_new_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateConnectNewSystemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.newBond;
      View newBond = ViewBindings.findChildViewById(rootView, id);
      if (newBond == null) {
        break missingId;
      }
      // If informationText is absent inside the included layout, the NullPointerException comes
      // from this nested call, not from the break below.
      MigrateNewBondBinding binding_newBond = MigrateNewBondBinding.bind(newBond);

      return new MigrateConnectNewSystemBinding((FrameLayout) rootView, binding_newBond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
