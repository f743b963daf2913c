/*
 * Binds a small layout whose root LinearLayout is also one of the exposed views, holding a seek
 * bar, a nested LinearLayout and three text views. bind treats the root as adjustGoalLayout by
 * casting it directly. It then looks up the five children by id in a fixed order and throws on the
 * first one missing, and the private constructor only stores what bind found.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding over {@code meat_assistant_adjust_goal_slider.xml}.
 */
public final class MeatAssistantAdjustGoalSliderBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adjustGoalLayout;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final LinearLayout sliderRangeLayout;

  @NonNull
  public final TextView sliderRangeOne;

  @NonNull
  public final TextView sliderRangeThree;

  @NonNull
  public final TextView sliderRangeTwo;

  private MeatAssistantAdjustGoalSliderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adjustGoalLayout, @NonNull AppCompatSeekBar seekBar,
      @NonNull LinearLayout sliderRangeLayout, @NonNull TextView sliderRangeOne,
      @NonNull TextView sliderRangeThree, @NonNull TextView sliderRangeTwo) {
    this.rootView = rootView;
    this.adjustGoalLayout = adjustGoalLayout;
    this.seekBar = seekBar;
    this.sliderRangeLayout = sliderRangeLayout;
    this.sliderRangeOne = sliderRangeOne;
    this.sliderRangeThree = sliderRangeThree;
    this.sliderRangeTwo = sliderRangeTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeatAssistantAdjustGoalSliderBinding bind(@NonNull View rootView) {
    // The root doubles as adjustGoalLayout and is taken by cast, not by lookup, because
    // findChildViewById searches only below the root. This cast runs before any lookup, so a root
    // that is not a LinearLayout fails here with ClassCastException.
    LinearLayout adjustGoalLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.seekBar;
      // A view with this id must be an AppCompatSeekBar or a subclass of it, or the cast throws
      // before the null check.
      AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sliderRangeLayout;
      LinearLayout sliderRangeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sliderRangeLayout == null) {
        break missingId;
      }

      id = R.id.sliderRangeOne;
      TextView sliderRangeOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sliderRangeOne == null) {
        break missingId;
      }

      id = R.id.sliderRangeThree;
      TextView sliderRangeThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sliderRangeThree == null) {
        break missingId;
      }

      id = R.id.sliderRangeTwo;
      TextView sliderRangeTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sliderRangeTwo == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. The result is the same object as
      // adjustGoalLayout, so getRoot and that field refer to one view.
      return new MeatAssistantAdjustGoalSliderBinding((LinearLayout) rootView, adjustGoalLayout,
          seekBar, sliderRangeLayout, sliderRangeOne, sliderRangeThree, sliderRangeTwo);
    }
    // Reached only through a break, with id left at the failed lookup. For example, if
    // sliderRangeOne is absent, the two earlier lookups pass and the message names sliderRangeOne.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
