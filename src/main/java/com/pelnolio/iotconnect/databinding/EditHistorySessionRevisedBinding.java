/*
 * Binds a FrameLayout-rooted layout with title and notes EditText fields and a sheetContainer
 * FrameLayout. Only bind is offered, so the caller supplies an inflated root. bind looks up the
 * three children in field order and throws as soon as one is missing.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class EditHistorySessionRevisedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText notesInput;

  @NonNull
  public final FrameLayout sheetContainer;

  @NonNull
  public final EditText titleInput;

  private EditHistorySessionRevisedBinding(@NonNull FrameLayout rootView,
      @NonNull EditText notesInput, @NonNull FrameLayout sheetContainer,
      @NonNull EditText titleInput) {
    this.rootView = rootView;
    this.notesInput = notesInput;
    this.sheetContainer = sheetContainer;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditHistorySessionRevisedBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed. For example, if notesInput is found but
    // sheetContainer is not, the message names sheetContainer and titleInput is never searched
    // for.
    missingId: {
      id = R.id.notesInput;
      EditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = R.id.sheetContainer;
      FrameLayout sheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetContainer == null) {
        break missingId;
      }

      id = R.id.titleInput;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; sheetContainer being a FrameLayout does not satisfy it.
      return new EditHistorySessionRevisedBinding((FrameLayout) rootView, notesInput,
          sheetContainer, titleInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
