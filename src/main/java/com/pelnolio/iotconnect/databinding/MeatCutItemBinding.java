/*
 * Wraps one meat-cut row whose root is a LinearLayout, with two TextViews and an ImageView. bind
 * looks up each view by id and fails on the first one it cannot find with a NullPointerException
 * naming it. No inflate method exists here, so the row must be inflated elsewhere before bind is
 * called.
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

public final class MeatCutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView genericTemp;

  @NonNull
  public final TextView meatCutText;

  @NonNull
  public final ImageView rightChevron;

  private MeatCutItemBinding(@NonNull LinearLayout rootView, @NonNull TextView genericTemp,
      @NonNull TextView meatCutText, @NonNull ImageView rightChevron) {
    this.rootView = rootView;
    this.genericTemp = genericTemp;
    this.meatCutText = meatCutText;
    this.rightChevron = rightChevron;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeatCutItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order genericTemp, meatCutText, rightChevron; if the last two are both
      // absent, only meatCutText is reported because the break happens before rightChevron is
      // tried.
      id = R.id.genericTemp;
      TextView genericTemp = ViewBindings.findChildViewById(rootView, id);
      if (genericTemp == null) {
        break missingId;
      }

      id = R.id.meatCutText;
      TextView meatCutText = ViewBindings.findChildViewById(rootView, id);
      if (meatCutText == null) {
        break missingId;
      }

      id = R.id.rightChevron;
      ImageView rightChevron = ViewBindings.findChildViewById(rootView, id);
      if (rightChevron == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after the children are found, so a root of another type
      // fails with a ClassCastException.
      return new MeatCutItemBinding((LinearLayout) rootView, genericTemp, meatCutText,
          rightChevron);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
