/*
 * Binds the views of an email-change form whose root is a ScrollView. bind looks up six children
 * by id, among them the EditText fields confirmCode and email and the TextInputLayout emailLayout.
 * It either returns a binding with all of them set or throws NullPointerException naming the first
 * absent id.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsChangeEmailBinding implements ViewBinding {
  /**
   * Private root; reached only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText confirmCode;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final Button submit;

  private SettingsChangeEmailBinding(@NonNull ScrollView rootView, @NonNull BackBar backBar,
      @NonNull Button cancel, @NonNull EditText confirmCode, @NonNull EditText email,
      @NonNull TextInputLayout emailLayout, @NonNull Button submit) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.cancel = cancel;
    this.confirmCode = confirmCode;
    this.email = email;
    this.emailLayout = emailLayout;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ScrollView with all six ids among its descendants. The ScrollView cast runs
   * only after every lookup succeeds, so a missing view is reported before a wrong root type.
   */
  @NonNull
  public static SettingsChangeEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirmCode;
      EditText confirmCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (confirmCode == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new SettingsChangeEmailBinding((ScrollView) rootView, backBar, cancel, confirmCode,
          email, emailLayout, submit);
    }
    // id here is whatever the last lookup tried. For example, it is R.id.confirmCode if that view
    // was absent, and it is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
