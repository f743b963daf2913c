/*
 * Wraps the migration instructions layout: a LinearLayout root with a single required TextView.
 * inflate builds it from the migration_instructions layout and passes the root to bind. bind
 * throws a NullPointerException naming the id if the TextView is absent.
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

import androidx.viewbinding.ViewBinding;

public final class MigrationInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView instructions;

  private MigrationInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView instructions) {
    this.rootView = rootView;
    this.instructions = instructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so bind gets this layout's root; parent is then added
    // to only when attachToParent is true and must not be null in that case.
    View root = inflater.inflate(R.layout.migration_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationInstructionsBinding bind(@NonNull View rootView) {
    // Only one view is required, so a missing one is reported at once without a labeled block.
    int id = R.id.instructions;
    TextView instructions = ViewBindings.findChildViewById(rootView, id);
    if (instructions == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new MigrationInstructionsBinding((LinearLayout) rootView, instructions);
  }
}
