/*
 * Holds the views of one main menu row: a container, an icon, primary and secondary texts, a
 * version-warning image and a divider, all under a LinearLayout root. Only bind is offered, so the
 * caller inflates the row itself and passes its root in. bind looks up the six children in a fixed
 * order and wraps them. It fails with a NullPointerException naming the first one it cannot find.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the main menu item layout.
 */
public final class MainMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is looked up by id beneath the root, so it is a separate object from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout menuItemContainer;

  @NonNull
  public final View menuItemDivider;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemSecondaryText;

  @NonNull
  public final TextView menuItemText;

  @NonNull
  public final ImageView versionWarning;

  private MainMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuItemContainer, @NonNull View menuItemDivider,
      @NonNull ImageView menuItemIcon, @NonNull TextView menuItemSecondaryText,
      @NonNull TextView menuItemText, @NonNull ImageView versionWarning) {
    this.rootView = rootView;
    this.menuItemContainer = menuItemContainer;
    this.menuItemDivider = menuItemDivider;
    this.menuItemIcon = menuItemIcon;
    this.menuItemSecondaryText = menuItemSecondaryText;
    this.menuItemText = menuItemText;
    this.versionWarning = versionWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the row's root: children are searched for beneath it, and it is cast to
   * LinearLayout once all six are found.
   */
  @NonNull
  public static MainMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuItemContainer;
      LinearLayout menuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      // The divider is kept as a plain View, so a view of any class carrying this id satisfies the
      // lookup. The typed lookups, by contrast, throw ClassCastException on a class mismatch.
      id = R.id.menuItemDivider;
      View menuItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuItemDivider == null) {
        break missingId;
      }

      id = R.id.menuItemIcon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menuItemSecondaryText;
      TextView menuItemSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSecondaryText == null) {
        break missingId;
      }

      id = R.id.menuItemText;
      TextView menuItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      id = R.id.versionWarning;
      ImageView versionWarning = ViewBindings.findChildViewById(rootView, id);
      if (versionWarning == null) {
        break missingId;
      }

      // Reached only when every child was found; the constructor stores each reference unchanged.
      return new MainMenuItemBinding((LinearLayout) rootView, menuItemContainer, menuItemDivider,
          menuItemIcon, menuItemSecondaryText, menuItemText, versionWarning);
    }
    // Example: if versionWarning is absent from the row layout, the five earlier lookups pass and
    // id is R.id.versionWarning when the block is left. The exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
