/*
 * Binds the list_timers layout: inflate builds the view tree and hands its root to bind, which
 * looks up the one required child, the LinearLayout timersList, and wraps it with the FrameLayout
 * root. If the child is not found, a NullPointerException names its id.
 */
package com.pelnolio.iotconnect.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the {@code list_timers}
 * layout resource file.
 */
public final class ListTimersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout timersList;

  @NonNull
  public static ListTimersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTimersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than the parent.
    // Attaching is done by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_timers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ListTimersBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout timersList) {
    this.rootView = rootView;
    this.timersList = timersList;
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static ListTimersBinding bind(@NonNull View view) {

    int id;
    // The labeled block lets a failed lookup jump straight to the error path, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.timersList;
      LinearLayout timersList = ViewBindings.findChildViewById(view, id);
      if (timersList == null) {
        break missingId;
      }

      // Reached only after the lookup succeeds; the cast assumes the layout root is a FrameLayout.
      return new ListTimersBinding((FrameLayout) view, timersList);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
