/*
 * Wraps the views of the settings_installing_update layout in typed fields, so callers reach a
 * card, a nested ConstraintLayout, two progress bars and an instructions text without repeated
 * lookups. Callers either use inflate, which builds the view tree and hands it to bind, or call
 * bind on a tree they already have. bind resolves every required child and then either returns a
 * filled instance or throws. The instance holds only references set once in the private
 * constructor, so it always reflects the tree it was bound to.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;

public final class SettingsInstallingUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView mainCard;

  @NonNull
  public final ConstraintLayout progress;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final TextView userUpdateInstructions;

  private SettingsInstallingUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView mainCard, @NonNull ConstraintLayout progress,
      @NonNull ProgressBar progressIndicator, @NonNull ProgressBar updateProgress,
      @NonNull TextView userUpdateInstructions) {
    this.rootView = rootView;
    this.mainCard = mainCard;
    this.progress = progress;
    this.progressIndicator = progressIndicator;
    this.updateProgress = updateProgress;
    this.userUpdateInstructions = userUpdateInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsInstallingUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root gets no layout params from a parent and
    // is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsInstallingUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent always false, so the parent only supplies layout params and
    // attaching is done separately below. For that reason parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.settings_installing_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsInstallingUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so when a lookup returns null the break leaves id
    // holding that view's ID for the error below.
    missingId: {
      id = R.id.mainCard;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.updateProgress;
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.userUpdateInstructions;
      TextView userUpdateInstructions = ViewBindings.findChildViewById(rootView, id);
      if (userUpdateInstructions == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root is cast to ConstraintLayout, so
      // bind throws ClassCastException if it is handed any other root type.
      return new SettingsInstallingUpdateBinding((ConstraintLayout) rootView, mainCard, progress,
          progressIndicator, updateProgress, userUpdateInstructions);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
