/*
 * Wraps a FrameLayout tree holding a BackBar, a text field with a TextInputLayout and two buttons,
 * resolving each one by id in bind. All five lookups must succeed, in the order backBar, cancel,
 * grillName, grillNameLayout, submit, and the first null ends the search with a
 * NullPointerException naming that id. No inflate method is offered, so the caller supplies an
 * already inflated root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class RenameDeviceBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final BackBar backBar;

  public final Button cancel;

  public final EditText grillName;

  public final TextInputLayout grillNameLayout;

  public final Button submit;

  private RenameDeviceBinding(FrameLayout rootView, BackBar backBar,
      Button cancel, EditText grillName,
      TextInputLayout grillNameLayout, Button submit) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.cancel = cancel;
    this.grillName = grillName;
    this.grillNameLayout = grillNameLayout;
    this.submit = submit;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static RenameDeviceBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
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

      id = R.id.grillName;
      // The text field and grillNameLayout are found through separate ids; both must exist below
      // the root, and neither is taken from the other.
      EditText grillName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (grillName == null) {
        break missingId;
      }

      id = R.id.grillNameLayout;
      TextInputLayout grillNameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (grillNameLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child has been found, so a wrong
      // root type surfaces as a ClassCastException rather than the missing-id error.
      return new RenameDeviceBinding((FrameLayout) rootView, backBar, cancel, grillName,
          grillNameLayout, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
