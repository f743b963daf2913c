/*
 * Binds an overlay dialog layout rooted in a FrameLayout: close and action buttons, a message
 * text, and two title texts. It offers only bind, which takes an already inflated root. bind
 * resolves the five children in field order and stops at the first one that is missing.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class DialogRedOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button dialogAction;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView titleOne;

  @NonNull
  public final TextView titleTwo;

  private DialogRedOverlayBinding(@NonNull FrameLayout rootView, @NonNull Button close,
      @NonNull Button dialogAction, @NonNull TextView dialogMessage, @NonNull TextView titleOne,
      @NonNull TextView titleTwo) {
    this.rootView = rootView;
    this.close = close;
    this.dialogAction = dialogAction;
    this.dialogMessage = dialogMessage;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each null lookup into a jump to the throw, with id naming the failed
    // view. For example, if titleOne is absent, the message names titleOne and titleTwo is never
    // searched for.
    missingId: {
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dialogAction;
      Button dialogAction = ViewBindings.findChildViewById(rootView, id);
      if (dialogAction == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.titleOne;
      TextView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = R.id.titleTwo;
      TextView titleTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      // The cast requires the root view to be a FrameLayout; a different root type throws
      // ClassCastException here.
      return new DialogRedOverlayBinding((FrameLayout) rootView, close, dialogAction, dialogMessage,
          titleOne, titleTwo);
    }
    // getResourceName converts the failing id to its package:type/entry name, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
