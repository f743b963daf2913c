/*
 * Builds a binding for a ScrollView screen that holds an instructions container, an instruction
 * text and three buttons. Either inflate overload creates the tree from R.layout.run_migration and
 * passes its root to bind. bind finds the five required children in a fixed order and throws a
 * NullPointerException naming the first id that is missing.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class RunMigrationBinding implements ViewBinding {
  private final ScrollView rootView;

  public final LinearLayout instructionsContainer;

  public final Button resendCommand;

  public final TextView textInstructions;

  public final Button updateFailed;

  public final Button updateSuccessful;

  private RunMigrationBinding(ScrollView rootView,
      LinearLayout instructionsContainer, Button resendCommand,
      TextView textInstructions, Button updateFailed,
      Button updateSuccessful) {
    this.rootView = rootView;
    this.instructionsContainer = instructionsContainer;
    this.resendCommand = resendCommand;
    this.textInstructions = textInstructions;
    this.updateFailed = updateFailed;
    this.updateSuccessful = updateSuccessful;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no layout params are generated for the layout
   * root until it is added to some parent.
   */
  public static RunMigrationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RunMigrationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attachment happens below, so the view passed to bind
    // is the ScrollView root and never parent.
    View root = inflater.inflate(R.layout.run_migration, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RunMigrationBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.instructionsContainer;
      LinearLayout instructionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      id = R.id.resendCommand;
      Button resendCommand = (Button) ViewBindings.findChildViewById(rootView, id);
      if (resendCommand == null) {
        break missingId;
      }

      id = R.id.textInstructions;
      TextView textInstructions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textInstructions == null) {
        break missingId;
      }

      id = R.id.updateFailed;
      Button updateFailed = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updateFailed == null) {
        break missingId;
      }

      id = R.id.updateSuccessful;
      Button updateSuccessful = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updateSuccessful == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type surfaces as a ClassCastException
      // only once all five children exist.
      return new RunMigrationBinding((ScrollView) rootView, instructionsContainer, resendCommand,
          textInstructions, updateFailed, updateSuccessful);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
