/*
 * Gives typed access to a grill naming screen whose root is a ScrollView. It exposes a device row
 * (name, Bluetooth and Wi-Fi icons, decorator), three dividers, a white background, a loading
 * overlay, a text input layout with its EditText, two labels and a confirm button. inflate reads
 * the connection_grill_name layout without attaching it, optionally adds it to a parent, and
 * passes the root to bind. bind finds fifteen children by id one after another and builds the
 * binding only if every one is present; otherwise it throws with the resource name of the first id
 * it could not find.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class ConnectionGrillNameBinding implements ViewBinding {
  /**
   * Unlike the FrameLayout-rooted bindings, this root is a ScrollView, and getRoot returns that
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bleIcon;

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

  @NonNull
  public final View divider9;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextInputLayout networkInputLayout;

  @NonNull
  public final EditText newGrillName;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final View whiteBackground;

  @NonNull
  public final ImageView wifiIcon;

  /**
   * Private, so every instance comes from bind with all fifteen views already found.
   */
  private ConnectionGrillNameBinding(@NonNull ScrollView rootView, @NonNull ImageView bleIcon,
      @NonNull Button confirm, @NonNull ConstraintLayout deviceItem,
      @NonNull ImageView deviceItemDecorator, @NonNull TextView deviceName,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider9,
      @NonNull FrameLayout loadingOverlay, @NonNull TextInputLayout networkInputLayout,
      @NonNull EditText newGrillName, @NonNull TextView textView11, @NonNull TextView textView8,
      @NonNull View whiteBackground, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.bleIcon = bleIcon;
    this.confirm = confirm;
    this.deviceItem = deviceItem;
    this.deviceItemDecorator = deviceItemDecorator;
    this.deviceName = deviceName;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider9 = divider9;
    this.loadingOverlay = loadingOverlay;
    this.networkInputLayout = networkInputLayout;
    this.newGrillName = newGrillName;
    this.textView11 = textView11;
    this.textView8 = textView8;
    this.whiteBackground = whiteBackground;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionGrillNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; no parent layout parameters are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionGrillNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself, not the parent. Adding it
    // to the parent is done explicitly afterwards, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.connection_grill_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported. If both confirm and wifiIcon are absent,
   * the error names confirm, because it is checked second and the block exits there.
   */
  @NonNull
  public static ConnectionGrillNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.bleIcon;
      ImageView bleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bleIcon == null) {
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

      id = R.id.divider9;
      // Each divider is a plain View with no cast, so only the presence of its id is checked.
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      // The loading overlay must be a FrameLayout; any other class under this id fails the cast.
      FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.networkInputLayout;
      // TextInputLayout comes from Material Components; the cast throws ClassCastException if this
      // id sits on a different class.
      TextInputLayout networkInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (networkInputLayout == null) {
        break missingId;
      }

      id = R.id.newGrillName;
      // Typed as EditText, so a TextInputEditText, which extends EditText, also passes this cast.
      EditText newGrillName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newGrillName == null) {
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

      // The root is cast to ScrollView only after all fifteen lookups pass, so a wrong root type
      // is reported as ClassCastException and never as a missing view.
      return new ConnectionGrillNameBinding((ScrollView) rootView, bleIcon, confirm, deviceItem,
          deviceItemDecorator, deviceName, divider2, divider3, divider9, loadingOverlay,
          networkInputLayout, newGrillName, textView11, textView8, whiteBackground, wifiIcon);
    }
    // Maps the id of the failed step back to its package:type/entry name, so a missing name field
    // gives a message ending in :id/newGrillName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
