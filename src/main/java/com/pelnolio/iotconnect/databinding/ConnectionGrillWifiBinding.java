/*
 * Gives typed access to a grill Wi-Fi setup screen whose root is a FrameLayout. It exposes a
 * ScrollView, a device row with name, icons and decorator, network-name and password fields with
 * their Material input layouts, confirm and skip buttons, a change-Wi-Fi label, two text labels,
 * dividers and plain background views. inflate builds the tree from the connection_grill_wifi
 * layout, optionally attaches it, and hands the root to bind. bind resolves nineteen children by
 * id in a fixed order, and the private constructor runs only when all nineteen were found.
 * Otherwise bind throws with the resource name of the first absent id.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class ConnectionGrillWifiBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class before constructing the
   * binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bleIcon;

  @NonNull
  public final TextView changeWifi;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ConstraintLayout deviceItem;

  @NonNull
  public final ImageView deviceItemDecorator;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * The network-name and password fields are found by their own ids, independently of the two
   * TextInputLayout fields, so bind does not check which layout wraps which field.
   */
  @NonNull
  public final TextInputEditText grillNetworkName;

  @NonNull
  public final TextInputEditText grillWifiPassword;

  @NonNull
  public final TextInputLayout networkInputLayout;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * This ScrollView is a descendant found by id; the root itself is the FrameLayout held in
   * rootView.
   */
  @NonNull
  public final ScrollView setupWifiScroll;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  /**
   * The field called view is a plain View found under the id view; a widget of any class with that
   * id is accepted.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View whiteBackground;

  @NonNull
  public final ImageView wifiIcon;

  /**
   * Private; it takes the root and nineteen children in the same order in which bind finds them.
   */
  private ConnectionGrillWifiBinding(@NonNull FrameLayout rootView, @NonNull ImageView bleIcon,
      @NonNull TextView changeWifi, @NonNull Button confirm, @NonNull ConstraintLayout deviceItem,
      @NonNull ImageView deviceItemDecorator, @NonNull TextView deviceName,
      @NonNull View divider2, @NonNull View divider3, @NonNull TextInputEditText grillNetworkName,
      @NonNull TextInputEditText grillWifiPassword, @NonNull TextInputLayout networkInputLayout,
      @NonNull TextInputLayout passwordInputLayout, @NonNull ScrollView setupWifiScroll,
      @NonNull Button skipButton, @NonNull TextView textView11, @NonNull TextView textView8,
      @NonNull View view, @NonNull View whiteBackground, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.bleIcon = bleIcon;
    this.changeWifi = changeWifi;
    this.confirm = confirm;
    this.deviceItem = deviceItem;
    this.deviceItemDecorator = deviceItemDecorator;
    this.deviceName = deviceName;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.grillNetworkName = grillNetworkName;
    this.grillWifiPassword = grillWifiPassword;
    this.networkInputLayout = networkInputLayout;
    this.passwordInputLayout = passwordInputLayout;
    this.setupWifiScroll = setupWifiScroll;
    this.skipButton = skipButton;
    this.textView11 = textView11;
    this.textView8 = textView8;
    this.view = view;
    this.whiteBackground = whiteBackground;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionGrillWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionGrillWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind needs; a true
    // value would return the parent instead. The manual addView below therefore needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.connection_grill_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks follow field order, so the first gap wins. If skipButton and view are both absent,
   * skipButton is checked fourteenth and view seventeenth, so the error names skipButton and view
   * is never looked up.
   */
  @NonNull
  public static ConnectionGrillWifiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.bleIcon;
      ImageView bleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bleIcon == null) {
        break missingId;
      }

      id = R.id.changeWifi;
      TextView changeWifi = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeWifi == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.deviceItem;
      ConstraintLayout deviceItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceItem == null) {
        break missingId;
      }

      id = R.id.deviceItemDecorator;
      ImageView deviceItemDecorator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceItemDecorator == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.grillNetworkName;
      // The id must sit on a TextInputEditText or a subclass of it, or this cast throws
      // ClassCastException rather than the missing-view error.
      TextInputEditText grillNetworkName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (grillNetworkName == null) {
        break missingId;
      }

      id = R.id.grillWifiPassword;
      TextInputEditText grillWifiPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (grillWifiPassword == null) {
        break missingId;
      }

      id = R.id.networkInputLayout;
      // Both input layouts are Material TextInputLayout views; they are found separately from the
      // edit fields they accompany.
      TextInputLayout networkInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (networkInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.setupWifiScroll;
      ScrollView setupWifiScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (setupWifiScroll == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast is needed for a plain View, so only the presence of this id matters.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      id = R.id.wifiIcon;
      ImageView wifiIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all nineteen lookups succeeded, so an
      // unexpected root type fails with ClassCastException and is never reported as a missing
      // view.
      return new ConnectionGrillWifiBinding((FrameLayout) rootView, bleIcon, changeWifi, confirm,
          deviceItem, deviceItemDecorator, deviceName, divider2, divider3, grillNetworkName,
          grillWifiPassword, networkInputLayout, passwordInputLayout, setupWifiScroll, skipButton,
          textView11, textView8, view, whiteBackground, wifiIcon);
    }
    // Resolves the id of the failed step into its package:type/entry name, so a missing password
    // field gives a message ending in :id/grillWifiPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
