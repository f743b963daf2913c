/*
 * Binds a troubleshooting menu layout whose LinearLayout root holds a custom BackBar, three
 * TextViews, three divider Views and a ProgressBar. Only bind is offered, so the root must be
 * inflated elsewhere and passed in. bind resolves the eight children by id and either builds the
 * binding or throws with the name of the first id it could not find.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

public final class FragmentTroubleshootingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * BackBar is a custom view class, and the lookup result is cast to it, so the view with this id
   * must be of that class.
   */
  @NonNull
  public final BackBar backBar;

  @NonNull
  public final TextView debugStyles;

  /**
   * The dividers are typed as plain View, so they need no narrower class. They are still required,
   * and a missing one throws like any other.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final ProgressBar requestProgress;

  @NonNull
  public final TextView testNotifications;

  @NonNull
  public final TextView troubleshootingInformation;

  private FragmentTroubleshootingBinding(@NonNull LinearLayout rootView,
      @NonNull BackBar backBar, @NonNull TextView debugStyles, @NonNull View dividerOne,
      @NonNull View dividerThree, @NonNull View dividerTwo, @NonNull ProgressBar requestProgress,
      @NonNull TextView testNotifications, @NonNull TextView troubleshootingInformation) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.debugStyles = debugStyles;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.requestProgress = requestProgress;
    this.testNotifications = testNotifications;
    this.troubleshootingInformation = troubleshootingInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTroubleshootingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    // Lookups run in alphabetical order of the ids, so dividerThree is checked before dividerTwo;
    // with both missing, the message names dividerThree.
    missingId: {
      id = R.id.backBar;
      BackBar backBar = ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.debugStyles;
      TextView debugStyles = ViewBindings.findChildViewById(rootView, id);
      if (debugStyles == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.requestProgress;
      ProgressBar requestProgress = ViewBindings.findChildViewById(rootView, id);
      if (requestProgress == null) {
        break missingId;
      }

      id = R.id.testNotifications;
      TextView testNotifications = ViewBindings.findChildViewById(rootView, id);
      if (testNotifications == null) {
        break missingId;
      }

      id = R.id.troubleshootingInformation;
      TextView troubleshootingInformation = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingInformation == null) {
        break missingId;
      }

      // rootView must be this layout's LinearLayout root for the cast to succeed.
      return new FragmentTroubleshootingBinding((LinearLayout) rootView, backBar, debugStyles,
          dividerOne, dividerThree, dividerTwo, requestProgress, testNotifications,
          troubleshootingInformation);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
