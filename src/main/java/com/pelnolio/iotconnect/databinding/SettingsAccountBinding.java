/*
 * Binds the views of an account settings screen, rooted in a LinearLayout, to typed public fields.
 * bind looks up eight children by id in a fixed order and breaks out to a single error path on the
 * first null. Otherwise it builds the binding through the private constructor, so a returned
 * instance never holds a null field. backBar is cast to the app's BackBar type and divider16 is
 * left as a plain View, so their lookups differ from the TextView and CheckBox ones.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsAccountBinding implements ViewBinding {
  /**
   * Private root; callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final View divider16;

  @NonNull
  public final TextView edit;

  @NonNull
  public final CheckBox newsletter;

  @NonNull
  public final LinearLayout newsletterLayout;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView userName;

  private SettingsAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView addressText,
      @NonNull BackBar backBar, @NonNull View divider16, @NonNull TextView edit,
      @NonNull CheckBox newsletter, @NonNull LinearLayout newsletterLayout,
      @NonNull TextView phoneNumber, @NonNull TextView userName) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.backBar = backBar;
    this.divider16 = divider16;
    this.edit = edit;
    this.newsletter = newsletter;
    this.newsletterLayout = newsletterLayout;
    this.phoneNumber = phoneNumber;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the account layout's root. If any id is not found among its
   * descendants, the labeled block ends and a NullPointerException is thrown carrying that id's
   * resource name. If the root is not a LinearLayout, the final cast throws ClassCastException
   * instead.
   */
  @NonNull
  public static SettingsAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressText;
      TextView addressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.divider16;
      // No cast here because the field is a plain View, so any view type carrying this id is
      // accepted.
      View divider16 = ViewBindings.findChildViewById(rootView, id);
      if (divider16 == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.newsletter;
      CheckBox newsletter = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (newsletter == null) {
        break missingId;
      }

      id = R.id.newsletterLayout;
      LinearLayout newsletterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (newsletterLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new SettingsAccountBinding((LinearLayout) rootView, addressText, backBar, divider16,
          edit, newsletter, newsletterLayout, phoneNumber, userName);
    }
    // Runs only after a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
