/*
 * Provides typed access to the Wi-Fi credentials layout: a form with an SSID label, a password
 * field and a submit button, plus a progress container with its own text. inflate builds the tree
 * from migrate_send_wifi_credentials and always goes through bind. bind looks up the seven ids in
 * a fixed order and throws a NullPointerException naming the first one it cannot find. Any binding
 * returned therefore has every field set.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class MigrateSendWifiCredentialsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout form;

  /**
   * A Material Components TextInputLayout; the password text itself is read from wifiPass, which
   * bind looks up under its own id instead of taking it from this wrapper.
   */
  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView selectedSsid;

  @NonNull
  public final Button submitButton;

  /**
   * Bound as a plain EditText, so any subclass placed under this id in the layout also satisfies
   * the lookup.
   */
  @NonNull
  public final EditText wifiPass;

  private MigrateSendWifiCredentialsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout form, @NonNull TextInputLayout passwordInputLayout,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView selectedSsid, @NonNull Button submitButton, @NonNull EditText wifiPass) {
    this.rootView = rootView;
    this.form = form;
    this.passwordInputLayout = passwordInputLayout;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.selectedSsid = selectedSsid;
    this.submitButton = submitButton;
    this.wifiPass = wifiPass;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSendWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSendWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root; when attachToParent is
    // true the view is added afterwards, and a null parent then causes a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.migrate_send_wifi_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSendWifiCredentialsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run form, passwordInputLayout, progressContainer, progressText, selectedSsid,
      // submitButton, wifiPass; for example, if both progressText and wifiPass are missing, only
      // progressText is reported.
      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.selectedSsid;
      TextView selectedSsid = ViewBindings.findChildViewById(rootView, id);
      if (selectedSsid == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.wifiPass;
      EditText wifiPass = ViewBindings.findChildViewById(rootView, id);
      if (wifiPass == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after every child has been found.
      return new MigrateSendWifiCredentialsBinding((FrameLayout) rootView, form, passwordInputLayout,
          progressContainer, progressText, selectedSsid, submitButton, wifiPass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
