/*
 * Binds the views of a device list row under a FrameLayout root: bleIcon and wifiIcon images, a
 * connected label, a device name, a versionWarning image, a divider and an options button that has
 * its own nested binding. bind resolves the children in alphabetical order of their ids and stops
 * at the first one absent, throwing with that id's resource name. The options button's children
 * are bound by calling OptionsButtonBinding.bind on the view found under R.id.deviceOptions.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class GrillItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final ImageView bleIcon;

  public final TextView connected;

  public final LinearLayout deviceItem;

  public final TextView deviceName;

  /**
   * Holds a nested binding built from the view found under R.id.deviceOptions, not that view
   * itself.
   */
  public final OptionsButtonBinding deviceOptions;

  public final View listDivider;

  public final ImageView versionWarning;

  public final ImageView wifiIcon;

  private GrillItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bleIcon,
      @NonNull TextView connected, @NonNull LinearLayout deviceItem, @NonNull TextView deviceName,
      @NonNull OptionsButtonBinding deviceOptions, @NonNull View listDivider,
      @NonNull ImageView versionWarning, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.bleIcon = bleIcon;
    this.connected = connected;
    this.deviceItem = deviceItem;
    this.deviceName = deviceName;
    this.deviceOptions = deviceOptions;
    this.listDivider = listDivider;
    this.versionWarning = versionWarning;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrillItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bleIcon;
      ImageView bleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bleIcon == null) {
        break missingId;
      }

      id = R.id.connected;
      TextView connected = ViewBindings.findChildViewById(rootView, id);
      if (connected == null) {
        break missingId;
      }

      id = R.id.deviceItem;
      LinearLayout deviceItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceItem == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceOptions;
      // Looked up as a plain View because only its nested binding is kept. The null check comes
      // before the nested bind so that a missing include is reported under this id.
      View deviceOptions = ViewBindings.findChildViewById(rootView, id);
      if (deviceOptions == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything the nested bind throws is raised before
      // listDivider, versionWarning and wifiIcon are checked.
      OptionsButtonBinding binding__deviceOptions = OptionsButtonBinding.bind(deviceOptions);

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.versionWarning;
      ImageView versionWarning = ViewBindings.findChildViewById(rootView, id);
      if (versionWarning == null) {
        break missingId;
      }

      id = R.id.wifiIcon;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      return new GrillItemBinding((FrameLayout) rootView, bleIcon, connected, deviceItem,
          deviceName, binding__deviceOptions, listDivider, versionWarning, wifiIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
