/*
 * Binds a LinearLayout row with two EditText fields, either inflating it from
 * R.layout.probe_settings_item or wrapping an existing root, and then looks up both text fields by
 * id. The root itself is stored as both rootView and probeItemLayout.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class ProbeSettingsItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText probeGoalEdit;

  public final LinearLayout probeItemLayout;

  public final EditText probeNameEdit;

  private ProbeSettingsItemBinding(LinearLayout rootView,
      EditText probeGoalEdit, LinearLayout probeItemLayout,
      EditText probeNameEdit) {
    this.rootView = rootView;
    this.probeGoalEdit = probeGoalEdit;
    this.probeItemLayout = probeItemLayout;
    this.probeNameEdit = probeNameEdit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because root is added to it by addView
   * after inflation.
   */
  public static ProbeSettingsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.probe_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProbeSettingsItemBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.probeGoalEdit;
      EditText probeGoalEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (probeGoalEdit == null) {
        break missingId;
      }

      // This value comes from the root, not from a lookup; the cast sits between the two lookups,
      // so a missing probeGoalEdit is reported before a wrong root type would be.
      LinearLayout probeItemLayout = (LinearLayout) rootView;

      id = R.id.probeNameEdit;
      EditText probeNameEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (probeNameEdit == null) {
        break missingId;
      }

      return new ProbeSettingsItemBinding(probeItemLayout, probeGoalEdit, probeItemLayout,
          probeNameEdit);
    }
    // id is R.id.probeGoalEdit or R.id.probeNameEdit here, whichever came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
