/*
 * Binds a LinearLayout row that holds an icon image and a name text; bind resolves both by id and
 * throws naming the first one absent.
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

public final class ItemMeatTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView name;

  private ItemMeatTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeatTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so if icon is found but name is not, the message gives the
    // resource name of R.id.name, not of icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails otherwise, even when both children exist.
      return new ItemMeatTypeBinding((LinearLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
