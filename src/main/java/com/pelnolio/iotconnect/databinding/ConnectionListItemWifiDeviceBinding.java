/*
 * Gives direct references to the icon, name text and decorator image of the Wi-Fi device list row,
 * whose root is a LinearLayout. inflate creates the row from
 * R.layout.connection_list_item_wifi_device and passes it to bind. bind resolves the three
 * children in field order and throws on the first one that is missing. Only the three-argument
 * inflate exists, so callers always state the parent and whether to attach.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class ConnectionListItemWifiDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceItemDecorator;

  @NonNull
  public final ImageView wifiIcon;

  @NonNull
  public final TextView wifiName;

  private ConnectionListItemWifiDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceItemDecorator, @NonNull ImageView wifiIcon,
      @NonNull TextView wifiName) {
    this.rootView = rootView;
    this.deviceItemDecorator = deviceItemDecorator;
    this.wifiIcon = wifiIcon;
    this.wifiName = wifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionListItemWifiDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater itself; attachment happens only through addView
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.connection_list_item_wifi_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionListItemWifiDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out, the
    // message names that view. For example, a row that lacks only wifiName reports wifiName, since
    // the two earlier lookups succeeded.
    missingId: {
      id = R.id.deviceItemDecorator;
      ImageView deviceItemDecorator = ViewBindings.findChildViewById(rootView, id);
      if (deviceItemDecorator == null) {
        break missingId;
      }

      id = R.id.wifiIcon;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      id = R.id.wifiName;
      TextView wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      return new ConnectionListItemWifiDeviceBinding((LinearLayout) rootView, deviceItemDecorator,
          wifiIcon, wifiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
