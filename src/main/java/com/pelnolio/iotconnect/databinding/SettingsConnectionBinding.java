/*
 * Binds a LinearLayout-rooted connection settings screen to a BackBar and two TextView fields.
 * bind checks each of the three ids in turn and throws on the first absent one; otherwise it casts
 * the root and builds the binding.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsConnectionBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final TextView changeNetwork;

  @NonNull
  public final TextView currentNetwork;

  private SettingsConnectionBinding(@NonNull LinearLayout rootView, @NonNull BackBar backBar,
      @NonNull TextView changeNetwork, @NonNull TextView currentNetwork) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.changeNetwork = changeNetwork;
    this.currentNetwork = currentNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw, leaving id at the lookup that failed.
    missingId: {
      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.changeNetwork;
      TextView changeNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeNetwork == null) {
        break missingId;
      }

      id = R.id.currentNetwork;
      TextView currentNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentNetwork == null) {
        break missingId;
      }

      return new SettingsConnectionBinding((LinearLayout) rootView, backBar, changeNetwork,
          currentNetwork);
    }
    // For example, a missing currentNetwork yields "Missing required view with ID: " followed by a
    // name of the form package:id/currentNetwork.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
