/*
 * Binds the main_dashboard_bottom_sheet layout: a FrameLayout root with two titles, a message text
 * and three buttons. inflate builds the tree and passes its root to bind. bind looks up the six
 * children in a fixed order and wraps them, or throws a NullPointerException naming the first id
 * not found. Only the three-argument inflate exists, so callers must always give a parent, which
 * may be null, and an attach flag.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the {@code main_dashboard_bottom_sheet}
 * layout resource file.
 */
public final class MainDashboardBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView largeTitle;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView smallTitle;

  @NonNull
  public final Button thirdButton;

  /**
   * The constructor is private, so instances come only from bind, which has checked that each
   * argument was found.
   */
  private MainDashboardBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull Button firstButton, @NonNull TextView largeTitle, @NonNull TextView messageText,
      @NonNull Button secondButton, @NonNull TextView smallTitle, @NonNull Button thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.largeTitle = largeTitle;
    this.messageText = messageText;
    this.secondButton = secondButton;
    this.smallTitle = smallTitle;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The three button fields map to ids written with underscores (first_button, second_button,
   * third_button), while the text views use camel-case ids. A rename in the layout must use the id
   * spelling, not the field spelling.
   */
  @NonNull
  public static MainDashboardBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.largeTitle;
      TextView largeTitle = ViewBindings.findChildViewById(rootView, id);
      if (largeTitle == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.smallTitle;
      TextView smallTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallTitle == null) {
        break missingId;
      }

      id = R.id.third_button;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // The cast assumes the sheet's root is a FrameLayout, matching the rootView field.
      return new MainDashboardBottomSheetBinding((FrameLayout) rootView, firstButton, largeTitle,
          messageText, secondButton, smallTitle, thirdButton);
    }
    // Example: if the layout lacks third_button, the five earlier lookups pass and the message
    // names R.id.third_button. No partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainDashboardBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated FrameLayout that bind casts. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.main_dashboard_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
