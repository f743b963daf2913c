/*
 * Binds the EULA layout: a FrameLayout root holding a LinearLayout into which paragraph views can
 * be placed. inflate creates R.layout.eula and passes it to bind. Only the three-argument inflate
 * exists.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class EulaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout eulaParagraphContainer;

  private EulaBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout eulaParagraphContainer) {
    this.rootView = rootView;
    this.eulaParagraphContainer = eulaParagraphContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; addView below attaches it only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EulaBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any exception thrown here can only name eulaParagraphContainer.
    missingId: {
      id = R.id.eulaParagraphContainer;
      LinearLayout eulaParagraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (eulaParagraphContainer == null) {
        break missingId;
      }

      return new EulaBinding((FrameLayout) rootView, eulaParagraphContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
