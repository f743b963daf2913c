/*
 * Binds a LinearLayout-rooted display options screen to typed fields, among them two SwitchCompat
 * fields and three plain View fields. bind looks up seven children by id in order. It throws
 * NullPointerException with the resource name of the first absent one, and otherwise builds the
 * binding through the private constructor.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsDisplayOptionsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final SwitchCompat displayCelsius;

  @NonNull
  public final TextView displayCelsiusLabel;

  @NonNull
  public final View divider5;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final SwitchCompat preventSleep;

  private SettingsDisplayOptionsBinding(@NonNull LinearLayout rootView, @NonNull BackBar backBar,
      @NonNull SwitchCompat displayCelsius, @NonNull TextView displayCelsiusLabel,
      @NonNull View divider5, @NonNull View dividerOne, @NonNull View dividerThree,
      @NonNull SwitchCompat preventSleep) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.displayCelsius = displayCelsius;
    this.displayCelsiusLabel = displayCelsiusLabel;
    this.divider5 = divider5;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.preventSleep = preventSleep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDisplayOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.displayCelsius;
      // Cast to SwitchCompat, so the layout must use that class or a subclass for this id; an
      // android.widget.Switch here would throw ClassCastException.
      SwitchCompat displayCelsius = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (displayCelsius == null) {
        break missingId;
      }

      id = R.id.displayCelsiusLabel;
      TextView displayCelsiusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayCelsiusLabel == null) {
        break missingId;
      }

      // The resource id is divider_5 while the field is divider5, so searching the layout for the
      // field name finds nothing.
      id = R.id.divider_5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.preventSleep;
      SwitchCompat preventSleep = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (preventSleep == null) {
        break missingId;
      }

      return new SettingsDisplayOptionsBinding((LinearLayout) rootView, backBar, displayCelsius,
          displayCelsiusLabel, divider5, dividerOne, dividerThree, preventSleep);
    }
    // Reached only through a break, with id holding the failed lookup, for example
    // R.id.preventSleep if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
