/*
 * Binds the splash layout, a ConstraintLayout whose only required child is an ImageView. inflate
 * builds view_splash detached, adds it to parent when asked, then calls bind to wrap the root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A simple splash screen with a single image.
 */
public final class ViewSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ViewSplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public static ViewSplashBinding bind(@NonNull View rootView) {
    // With a single lookup, bind checks inline and needs no labeled block; a missing imageView
    // throws a NullPointerException naming its resource.
    int id = R.id.imageView;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to ConstraintLayout only after the child was found.
    return new ViewSplashBinding((ConstraintLayout) rootView, imageView);
  }

  /**
   * There is no one-argument overload here, so callers always pass parent and attachToParent;
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
