/*
 * Holds typed references to the views of a timer-setting screen whose root is a LinearLayout. The
 * static bind method looks up each required child by resource id in a fixed order. It throws on
 * the first child that is absent, and otherwise hands all views to the private constructor, so
 * every instance has every field set. The root also serves as setTimerLayout, because the child
 * lookup never returns the root itself.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SetTimerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object as the public
   * setTimerLayout field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clockContainer;

  @NonNull
  public final EditText hoursOneSpot;

  @NonNull
  public final EditText hoursTenSpot;

  @NonNull
  public final EditText minutesOneSpot;

  @NonNull
  public final EditText minutesTenSpot;

  @NonNull
  public final LinearLayout setTimerLayout;

  @NonNull
  public final Button startNewTimer;

  @NonNull
  public final EditText timerName;

  /**
   * Private, so bind is the only way to get an instance; it only stores views that bind has
   * already checked for null.
   */
  private SetTimerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clockContainer,
      @NonNull EditText hoursOneSpot, @NonNull EditText hoursTenSpot,
      @NonNull EditText minutesOneSpot, @NonNull EditText minutesTenSpot,
      @NonNull LinearLayout setTimerLayout, @NonNull Button startNewTimer,
      @NonNull EditText timerName) {
    this.rootView = rootView;
    this.clockContainer = clockContainer;
    this.hoursOneSpot = hoursOneSpot;
    this.hoursTenSpot = hoursTenSpot;
    this.minutesOneSpot = minutesOneSpot;
    this.minutesTenSpot = minutesTenSpot;
    this.setTimerLayout = setTimerLayout;
    this.startNewTimer = startNewTimer;
    this.timerName = timerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetTimerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id before searching, so when a break leaves this block, id
    // names the view that was not found. Lookups run in the order written, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.clockContainer;
      LinearLayout clockContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clockContainer == null) {
        break missingId;
      }

      id = R.id.hoursOneSpot;
      EditText hoursOneSpot = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hoursOneSpot == null) {
        break missingId;
      }

      id = R.id.hoursTenSpot;
      EditText hoursTenSpot = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hoursTenSpot == null) {
        break missingId;
      }

      id = R.id.minutesOneSpot;
      EditText minutesOneSpot = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (minutesOneSpot == null) {
        break missingId;
      }

      id = R.id.minutesTenSpot;
      EditText minutesTenSpot = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (minutesTenSpot == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root's own id would never
      // be found; the root is cast directly instead, and a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout setTimerLayout = (LinearLayout) rootView;

      id = R.id.startNewTimer;
      Button startNewTimer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (startNewTimer == null) {
        break missingId;
      }

      id = R.id.timerName;
      EditText timerName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (timerName == null) {
        break missingId;
      }

      return new SetTimerBinding((LinearLayout) rootView, clockContainer, hoursOneSpot,
          hoursTenSpot, minutesOneSpot, minutesTenSpot, setTimerLayout, startNewTimer, timerName);
    }
    // Turns the failed id into its full resource name, so a missing timerName gives a message
    // ending in a name of the form package:id/timerName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
