/*
 * Binds the views of a device management screen whose root is a SwipeRefreshLayout, including a
 * RecyclerView, a ConstraintLayout and several fields typed as plain View. Two inflate overloads
 * build R.layout.settings_device_management and pass its root to bind. bind resolves ten children
 * by id and throws on the first absent one. It reuses the root itself as swipeToRefresh, so that
 * field and getRoot return the same object.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsDeviceManagementBinding implements ViewBinding {
  /**
   * Same object as the public swipeToRefresh field; getRoot returns it typed as
   * SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView addNewDevice;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final RecyclerView devicesList;

  @NonNull
  public final View divider23;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View newDeviceBottomBorder;

  @NonNull
  public final LinearLayout newDeviceLayout;

  @NonNull
  public final View newDeviceTopBorder;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView textNoDevices;

  @NonNull
  public final TextView textView24;

  private SettingsDeviceManagementBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView addNewDevice, @NonNull BackBar backBar, @NonNull RecyclerView devicesList,
      @NonNull View divider23, @NonNull ConstraintLayout mainLayout,
      @NonNull View newDeviceBottomBorder, @NonNull LinearLayout newDeviceLayout,
      @NonNull View newDeviceTopBorder, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull TextView textNoDevices, @NonNull TextView textView24) {
    this.rootView = rootView;
    this.addNewDevice = addNewDevice;
    this.backBar = backBar;
    this.devicesList = devicesList;
    this.divider23 = divider23;
    this.mainLayout = mainLayout;
    this.newDeviceBottomBorder = newDeviceBottomBorder;
    this.newDeviceLayout = newDeviceLayout;
    this.newDeviceTopBorder = newDeviceTopBorder;
    this.swipeToRefresh = swipeToRefresh;
    this.textNoDevices = textNoDevices;
    this.textView24 = textView24;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent. attachToParent
   * is false, so the null parent never reaches addView.
   */
  @NonNull
  public static SettingsDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that bind receives the layout's own root, then attaches by hand if
   * asked. attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static SettingsDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_device_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a SwipeRefreshLayout whose descendants carry all ten looked-up ids; otherwise
   * this throws NullPointerException or ClassCastException.
   */
  @NonNull
  public static SettingsDeviceManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addNewDevice;
      TextView addNewDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addNewDevice == null) {
        break missingId;
      }

      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.devicesList;
      RecyclerView devicesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.divider23;
      View divider23 = ViewBindings.findChildViewById(rootView, id);
      if (divider23 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.newDeviceBottomBorder;
      View newDeviceBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (newDeviceBottomBorder == null) {
        break missingId;
      }

      id = R.id.newDeviceLayout;
      LinearLayout newDeviceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (newDeviceLayout == null) {
        break missingId;
      }

      id = R.id.newDeviceTopBorder;
      View newDeviceTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (newDeviceTopBorder == null) {
        break missingId;
      }

      // findChildViewById never returns the root itself, so the root is cast directly here. The
      // cast comes after eight lookups but before the last two, so a wrong root type is reported
      // before a missing textNoDevices or textView24.
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.textNoDevices;
      TextView textNoDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNoDevices == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      return new SettingsDeviceManagementBinding((SwipeRefreshLayout) rootView, addNewDevice,
          backBar, devicesList, divider23, mainLayout, newDeviceBottomBorder, newDeviceLayout,
          newDeviceTopBorder, swipeToRefresh, textNoDevices, textView24);
    }
    // Builds the message from id, which the failed lookup left set. For example, a missing
    // devicesList gives "Missing required view with ID: " followed by a name of the form
    // package:id/devicesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
