/*
 * Binds the migration step layout, a LinearLayout with a migrationStepTitle TextView and a
 * migrationContent SwapView. Both inflate overloads inflate viewgen_migration_from_old and route
 * the root through bind. bind checks migrationContent, then migrationStepTitle, and throws naming
 * the first one that is absent. Otherwise the private constructor stores both children together
 * with the root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

import androidx.viewbinding.ViewBinding;

/**
 * A migration step screen with a title and swappable content.
 */
public final class ViewgenMigrationFromOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwapView migrationContent;

  @NonNull
  public final TextView migrationStepTitle;

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout params and stays
   * detached.
   */
  @NonNull
  public static ViewgenMigrationFromOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgenMigrationFromOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added below with
    // addView and this method still gets the new root rather than the parent.
    View root = inflater.inflate(R.layout.viewgen_migration_from_old, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewgenMigrationFromOldBinding(@NonNull LinearLayout rootView,
      @NonNull SwapView migrationContent, @NonNull TextView migrationStepTitle) {
    this.rootView = rootView;
    this.migrationContent = migrationContent;
    this.migrationStepTitle = migrationStepTitle;
  }

  @NonNull
  public static ViewgenMigrationFromOldBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order matters for the message: with both views missing, the error names
    // migrationContent.
    missingId: {
      id = R.id.migrationContent;
      SwapView migrationContent = (SwapView) ViewBindings.findChildViewById(rootView, id);
      if (migrationContent == null) {
        break missingId;
      }

      id = R.id.migrationStepTitle;
      TextView migrationStepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrationStepTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, after both children were found.
      return new ViewgenMigrationFromOldBinding((LinearLayout) rootView, migrationContent,
          migrationStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
