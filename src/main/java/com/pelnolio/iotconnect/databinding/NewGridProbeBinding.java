/*
 * Wraps an already inflated view tree whose root is a FrameLayout and resolves its required child
 * views by resource id once, so callers can read them as final fields. The static bind method does
 * every lookup in a fixed sequence. It then either builds the instance through the private
 * constructor or throws, naming the first id it could not find. The root view is exposed twice,
 * through getRoot and through gridProbeBorder.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class NewGridProbeBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout gridProbeBorder;

  public final View gridProbeDivider;

  public final LinearLayout gridProbeMain;

  public final ImageView lockIcon;

  public final FrameLayout probeFooter;

  public final TextView probeGoal;

  public final TextView probeName;

  public final TextView probeNumberText;

  public final TextView probeTemp;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * constructed instance is null.
   */
  private NewGridProbeBinding(FrameLayout rootView, FrameLayout gridProbeBorder,
      View gridProbeDivider, LinearLayout gridProbeMain,
      ImageView lockIcon, FrameLayout probeFooter, TextView probeGoal,
      TextView probeName, TextView probeNumberText,
      TextView probeTemp) {
    this.rootView = rootView;
    this.gridProbeBorder = gridProbeBorder;
    this.gridProbeDivider = gridProbeDivider;
    this.gridProbeMain = gridProbeMain;
    this.lockIcon = lockIcon;
    this.probeFooter = probeFooter;
    this.probeGoal = probeGoal;
    this.probeName = probeName;
    this.probeNumberText = probeNumberText;
    this.probeTemp = probeTemp;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a FrameLayout root; any other view type fails the cast below with a
   * ClassCastException before a single child is searched.
   */
  public static NewGridProbeBinding bind(View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The root itself serves as the border view, which is why the same reference is later passed
      // for both rootView and gridProbeBorder.
      FrameLayout gridProbeBorder = (FrameLayout) rootView;

      id = R.id.gridProbeDivider;
      // The search covers only views below the root, so a root that carries this id would not
      // satisfy it.
      View gridProbeDivider = ViewBindings.findChildViewById(rootView, id);
      if (gridProbeDivider == null) {
        // Leaving the labelled block skips every later lookup and the return, and lands on the
        // message build below; if two ids are missing, only the earlier one in this sequence is
        // reported.
        break missingId;
      }

      id = R.id.gridProbeMain;
      LinearLayout gridProbeMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridProbeMain == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.probeFooter;
      FrameLayout probeFooter = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeFooter == null) {
        break missingId;
      }

      id = R.id.probeGoal;
      TextView probeGoal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeGoal == null) {
        break missingId;
      }

      id = R.id.probeName;
      TextView probeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeName == null) {
        break missingId;
      }

      id = R.id.probeNumberText;
      TextView probeNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeNumberText == null) {
        break missingId;
      }

      id = R.id.probeTemp;
      TextView probeTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeTemp == null) {
        break missingId;
      }

      return new NewGridProbeBinding(gridProbeBorder, gridProbeBorder, gridProbeDivider,
          gridProbeMain, lockIcon, probeFooter, probeGoal, probeName, probeNumberText, probeTemp);
    }
    // getResourceName turns the int id into its full "package:type/entry" name, so the message
    // shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
