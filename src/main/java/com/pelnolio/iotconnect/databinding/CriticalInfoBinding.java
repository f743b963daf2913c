/*
 * Binds a dialog layout rooted in a FrameLayout, giving access to its close and action buttons,
 * its message text and two title texts. Only bind is offered, so the caller inflates the layout
 * elsewhere and passes in its root view. bind resolves the five children in field order and stops
 * at the first one that is missing.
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

public final class CriticalInfoBinding implements ViewBinding {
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

  private CriticalInfoBinding(@NonNull FrameLayout rootView, @NonNull Button close,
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
  public static CriticalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every lookup, a break leaves it set to the missing view. For
    // example, a layout with close and dialogAction but no dialogMessage makes the exception name
    // dialogMessage, and titleOne and titleTwo are never looked up.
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

      // Succeeds only when the supplied root is a FrameLayout; any other type throws
      // ClassCastException even after all five lookups have succeeded.
      return new CriticalInfoBinding((FrameLayout) rootView, close, dialogAction, dialogMessage,
          titleOne, titleTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
