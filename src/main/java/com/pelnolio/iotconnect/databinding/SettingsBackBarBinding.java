/*
 * Binds the five child views of a back bar layout, rooted in a FrameLayout, to public fields.
 * inflate builds R.layout.settings_back_bar and passes its root to bind. bind finds each child by
 * id and throws on the first absent one before any instance is built.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsBackBarBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout backBarLayout;

  @NonNull
  public final View navBarDropShadow;

  @NonNull
  public final TextView title;

  private SettingsBackBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView backArrow, @NonNull LinearLayout backBarLayout,
      @NonNull View navBarDropShadow, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.backArrow = backArrow;
    this.backBarLayout = backBarLayout;
    this.navBarDropShadow = navBarDropShadow;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBackBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error code below, with
    // id still set to the id that was being searched for.
    missingId: {
      id = R.id.back;
      LinearLayout back = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.backBarLayout;
      LinearLayout backBarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backBarLayout == null) {
        break missingId;
      }

      id = R.id.navBarDropShadow;
      // Kept as a plain View with no cast, so the layout may use any view type for this id.
      View navBarDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (navBarDropShadow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SettingsBackBarBinding((FrameLayout) rootView, back, backArrow, backBarLayout,
          navBarDropShadow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates unattached and adds the root to parent only when asked. attachToParent true needs a
   * non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static SettingsBackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_back_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
