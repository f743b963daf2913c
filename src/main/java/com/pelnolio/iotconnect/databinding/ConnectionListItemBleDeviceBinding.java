/*
 * Gives direct references to the five child views of the BLE device list row, whose root is a
 * ConstraintLayout. inflate builds the row from R.layout.connection_list_item_ble_device and hands
 * the new view to bind. bind looks up each child by id, then either builds the binding or throws
 * an exception that names the first id it could not find. The constructor is private, so inflate
 * and bind are the only ways to get an instance.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class ConnectionListItemBleDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bleIcon;

  @NonNull
  public final TextView bleRssi;

  @NonNull
  public final ImageView deviceItemDecorator;

  @NonNull
  public final View deviceListDivider;

  @NonNull
  public final TextView deviceName;

  private ConnectionListItemBleDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bleIcon, @NonNull TextView bleRssi,
      @NonNull ImageView deviceItemDecorator, @NonNull View deviceListDivider,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.bleIcon = bleIcon;
    this.bleRssi = bleRssi;
    this.deviceItemDecorator = deviceItemDecorator;
    this.deviceListDivider = deviceListDivider;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionListItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout parameters and the view
    // is attached below. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.connection_list_item_ble_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionListItemBleDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw, with id still holding
    // the id that failed. For example, if bleIcon and bleRssi are found but deviceItemDecorator is
    // not, the message names deviceItemDecorator.
    missingId: {
      id = R.id.bleIcon;
      ImageView bleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bleIcon == null) {
        break missingId;
      }

      id = R.id.bleRssi;
      TextView bleRssi = ViewBindings.findChildViewById(rootView, id);
      if (bleRssi == null) {
        break missingId;
      }

      id = R.id.deviceItemDecorator;
      ImageView deviceItemDecorator = ViewBindings.findChildViewById(rootView, id);
      if (deviceItemDecorator == null) {
        break missingId;
      }

      id = R.id.deviceListDivider;
      View deviceListDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDivider == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ConnectionListItemBleDeviceBinding((ConstraintLayout) rootView, bleIcon, bleRssi,
          deviceItemDecorator, deviceListDivider, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
