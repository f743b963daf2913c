/*
 * Gives typed access to a device-list screen: a back bar, a Bluetooth settings label, a
 * found-devices label, a devices list with a pull-to-refresh container, a scroll view, and a
 * repair-bond panel with its OK text. inflate builds the tree from the connection_ble_devices
 * layout and hands its root to bind. bind finds ten children by id in a fixed order and either
 * returns a complete binding or throws, naming the first id it could not find. Callers read the
 * final fields directly once the binding exists.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class ConnectionBleDevicesBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class before calling the constructor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backBar;

  @NonNull
  public final TextView bluetoothSettings;

  @NonNull
  public final TextView deviceFound;

  @NonNull
  public final LinearLayout devicesLayout;

  @NonNull
  public final View listDivider;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final FrameLayout repairBondLayout;

  @NonNull
  public final TextView repairBondOk;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView7;

  /**
   * Private; it receives the root and the ten children in the same order in which bind finds them.
   */
  private ConnectionBleDevicesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backBar, @NonNull TextView bluetoothSettings,
      @NonNull TextView deviceFound, @NonNull LinearLayout devicesLayout,
      @NonNull View listDivider, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull FrameLayout repairBondLayout, @NonNull TextView repairBondOk,
      @NonNull ScrollView scrollView2, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.bluetoothSettings = bluetoothSettings;
    this.deviceFound = deviceFound;
    this.devicesLayout = devicesLayout;
    this.listDivider = listDivider;
    this.pullToRefresh = pullToRefresh;
    this.repairBondLayout = repairBondLayout;
    this.repairBondOk = repairBondOk;
    this.scrollView2 = scrollView2;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionBleDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there is nothing to derive layout parameters from and the root
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionBleDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs. Attaching
    // happens on the next lines instead, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.connection_ble_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several ids are absent only the first is reported; if both
   * backBar and textView7 are missing, the error names backBar, because the block exits at the
   * first check.
   */
  @NonNull
  public static ConnectionBleDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.backBar;
      FrameLayout backBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.bluetoothSettings;
      TextView bluetoothSettings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSettings == null) {
        break missingId;
      }

      id = R.id.deviceFound;
      TextView deviceFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceFound == null) {
        break missingId;
      }

      id = R.id.devicesLayout;
      LinearLayout devicesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (devicesLayout == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      // The id must sit on a SwipeRefreshLayout or a subclass of it, or this cast throws
      // ClassCastException.
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.repairBondLayout;
      FrameLayout repairBondLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (repairBondLayout == null) {
        break missingId;
      }

      id = R.id.repairBondOk;
      TextView repairBondOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repairBondOk == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      // scrollView2 is a ScrollView looked up below the root, separate from the FrameLayout root
      // itself.
      ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all ten children were found, so a wrong
      // root type shows up as ClassCastException rather than as a missing-view error.
      return new ConnectionBleDevicesBinding((FrameLayout) rootView, backBar, bluetoothSettings,
          deviceFound, devicesLayout, listDivider, pullToRefresh, repairBondLayout, repairBondOk,
          scrollView2, textView7);
    }
    // Turns the numeric id left by the failed step into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
