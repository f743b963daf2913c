/*
 * Binds a LinearLayout root that holds four probe rows, each exposed as a LinearLayout, a CheckBox
 * and a TextView, which gives twelve child fields plus the root itself under a second name. bind
 * casts the root first, then looks up the twelve children by id in alphabetical order of their
 * names. It stops with a NullPointerException at the first id not found. The private constructor
 * stores the results, and getRoot returns the root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding over {@code meat_assistant_apply_to_probes.xml}.
 */
public final class MeatAssistantApplyToProbesBinding implements ViewBinding {
  /**
   * The same object as applyToProbesLayout; both fields are filled from the one rootView passed to
   * bind.
   */
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout applyToProbesLayout;

  @NonNull
  public final CheckBox probeFourBox;

  @NonNull
  public final LinearLayout probeFourLayout;

  @NonNull
  public final TextView probeFourText;

  @NonNull
  public final CheckBox probeOneBox;

  @NonNull
  public final LinearLayout probeOneLayout;

  @NonNull
  public final TextView probeOneText;

  @NonNull
  public final CheckBox probeThreeBox;

  @NonNull
  public final LinearLayout probeThreeLayout;

  @NonNull
  public final TextView probeThreeText;

  @NonNull
  public final CheckBox probeTwoBox;

  @NonNull
  public final LinearLayout probeTwoLayout;

  @NonNull
  public final TextView probeTwoText;

  /**
   * Parameters come in the same order as the lookups in bind. Each probe's three views share their
   * types with the other probes' views, so swapping probeOneBox and probeTwoBox in a call would
   * compile yet bind the wrong rows.
   */
  private MeatAssistantApplyToProbesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout applyToProbesLayout, @NonNull CheckBox probeFourBox,
      @NonNull LinearLayout probeFourLayout, @NonNull TextView probeFourText,
      @NonNull CheckBox probeOneBox, @NonNull LinearLayout probeOneLayout,
      @NonNull TextView probeOneText, @NonNull CheckBox probeThreeBox,
      @NonNull LinearLayout probeThreeLayout, @NonNull TextView probeThreeText,
      @NonNull CheckBox probeTwoBox, @NonNull LinearLayout probeTwoLayout,
      @NonNull TextView probeTwoText) {
    this.rootView = rootView;
    this.applyToProbesLayout = applyToProbesLayout;
    this.probeFourBox = probeFourBox;
    this.probeFourLayout = probeFourLayout;
    this.probeFourText = probeFourText;
    this.probeOneBox = probeOneBox;
    this.probeOneLayout = probeOneLayout;
    this.probeOneText = probeOneText;
    this.probeThreeBox = probeThreeBox;
    this.probeThreeLayout = probeThreeLayout;
    this.probeThreeText = probeThreeText;
    this.probeTwoBox = probeTwoBox;
    this.probeTwoLayout = probeTwoLayout;
    this.probeTwoText = probeTwoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeatAssistantApplyToProbesBinding bind(@NonNull View rootView) {
    // The root serves as applyToProbesLayout because findChildViewById never matches the root
    // itself. A root that is not a LinearLayout throws ClassCastException here, before any child
    // lookup.
    LinearLayout applyToProbesLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // Rows are looked up in the string order Four, One, Three, Two, not in numeric order. With
      // both probeOneText and probeFourText absent, the error names probeFourText.
      id = R.id.probeFourBox;
      // A view that has this id but is not a CheckBox fails this cast with ClassCastException
      // before the null check is reached.
      CheckBox probeFourBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (probeFourBox == null) {
        break missingId;
      }

      id = R.id.probeFourLayout;
      LinearLayout probeFourLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeFourLayout == null) {
        break missingId;
      }

      id = R.id.probeFourText;
      TextView probeFourText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeFourText == null) {
        break missingId;
      }

      id = R.id.probeOneBox;
      CheckBox probeOneBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (probeOneBox == null) {
        break missingId;
      }

      id = R.id.probeOneLayout;
      LinearLayout probeOneLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeOneLayout == null) {
        break missingId;
      }

      id = R.id.probeOneText;
      TextView probeOneText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeOneText == null) {
        break missingId;
      }

      id = R.id.probeThreeBox;
      CheckBox probeThreeBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (probeThreeBox == null) {
        break missingId;
      }

      id = R.id.probeThreeLayout;
      LinearLayout probeThreeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeThreeLayout == null) {
        break missingId;
      }

      id = R.id.probeThreeText;
      TextView probeThreeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeThreeText == null) {
        break missingId;
      }

      id = R.id.probeTwoBox;
      CheckBox probeTwoBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (probeTwoBox == null) {
        break missingId;
      }

      id = R.id.probeTwoLayout;
      LinearLayout probeTwoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (probeTwoLayout == null) {
        break missingId;
      }

      id = R.id.probeTwoText;
      TextView probeTwoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (probeTwoText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null views, so every public field of
      // the new object is set.
      return new MeatAssistantApplyToProbesBinding((LinearLayout) rootView, applyToProbesLayout,
          probeFourBox, probeFourLayout, probeFourText, probeOneBox, probeOneLayout, probeOneText,
          probeThreeBox, probeThreeLayout, probeThreeText, probeTwoBox, probeTwoLayout,
          probeTwoText);
    }
    // getResourceName turns the int id into package:type/name form for the message. id still holds
    // the value written just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
