/*
 * Binds a layout with a FrameLayout root and a single exportCsv text view. bind is the only entry
 * point, so the root must already be inflated.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class HistoryShareSessionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final TextView exportCsv;

  private HistoryShareSessionBinding(@NonNull FrameLayout rootView, @NonNull TextView exportCsv) {
    this.rootView = rootView;
    this.exportCsv = exportCsv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryShareSessionBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: the check throws directly, naming the
    // id through getResourceName, and the method returns only when exportCsv is found.
    int id = R.id.exportCsv;
    TextView exportCsv = ViewBindings.findChildViewById(rootView, id);
    if (exportCsv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HistoryShareSessionBinding((FrameLayout) rootView, exportCsv);
  }
}
