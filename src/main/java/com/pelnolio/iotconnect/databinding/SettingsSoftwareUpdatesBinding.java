/*
 * Holds typed references to the views of the settings_software_updates layout: version and status
 * texts for mcu and wifi, four buttons, an admin LinearLayout, a BackBar and an info text. inflate
 * creates the tree from that layout and passes it to bind. bind looks up all thirteen children in
 * a fixed order inside one labelled block and builds the instance only if none is missing. The
 * root must be a FrameLayout because bind casts it. Fields are public and final, so callers read
 * them directly but cannot replace them after binding.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

public final class SettingsSoftwareUpdatesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adminLayout;

  /**
   * A custom view type from the app's settings package. The lookup result is assigned to this
   * type, so the element carrying this ID must be a BackBar or bind fails with ClassCastException.
   */
  @NonNull
  public final BackBar backBar;

  @NonNull
  public final TextView labelMcu;

  @NonNull
  public final TextView labelWifi;

  @NonNull
  public final TextView mcuCurrentVersion;

  @NonNull
  public final TextView mcuUpToDate;

  @NonNull
  public final Button mcuUpdateAvailable;

  @NonNull
  public final Button setEspFirmware;

  @NonNull
  public final Button setMcuFirmware;

  @NonNull
  public final TextView updateInfo;

  @NonNull
  public final TextView wifiCurrentVersion;

  @NonNull
  public final TextView wifiUpToDate;

  @NonNull
  public final Button wifiUpdateAvailable;

  private SettingsSoftwareUpdatesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull BackBar backBar, @NonNull TextView labelMcu,
      @NonNull TextView labelWifi, @NonNull TextView mcuCurrentVersion,
      @NonNull TextView mcuUpToDate, @NonNull Button mcuUpdateAvailable,
      @NonNull Button setEspFirmware, @NonNull Button setMcuFirmware, @NonNull TextView updateInfo,
      @NonNull TextView wifiCurrentVersion, @NonNull TextView wifiUpToDate,
      @NonNull Button wifiUpdateAvailable) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.backBar = backBar;
    this.labelMcu = labelMcu;
    this.labelWifi = labelWifi;
    this.mcuCurrentVersion = mcuCurrentVersion;
    this.mcuUpToDate = mcuUpToDate;
    this.mcuUpdateAvailable = mcuUpdateAvailable;
    this.setEspFirmware = setEspFirmware;
    this.setMcuFirmware = setMcuFirmware;
    this.updateInfo = updateInfo;
    this.wifiCurrentVersion = wifiCurrentVersion;
    this.wifiUpToDate = wifiUpToDate;
    this.wifiUpdateAvailable = wifiUpdateAvailable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSoftwareUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSoftwareUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only provides layout params here,
    // and attaching happens in the step below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.settings_software_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSoftwareUpdatesBinding bind(@NonNull View rootView) {
    int id;
    // If any of the thirteen lookups comes back null, control breaks out of this block with id
    // still set to that view's ID. Checks run top to bottom, so if both adminLayout and updateInfo
    // are absent, only adminLayout is reported.
    missingId: {
      id = R.id.adminLayout;
      LinearLayout adminLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminLayout == null) {
        break missingId;
      }

      id = R.id.backBar;
      BackBar backBar = ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.label_mcu;
      TextView labelMcu = ViewBindings.findChildViewById(rootView, id);
      if (labelMcu == null) {
        break missingId;
      }

      id = R.id.label_wifi;
      TextView labelWifi = ViewBindings.findChildViewById(rootView, id);
      if (labelWifi == null) {
        break missingId;
      }

      id = R.id.mcuCurrentVersion;
      TextView mcuCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (mcuCurrentVersion == null) {
        break missingId;
      }

      id = R.id.mcuUpToDate;
      TextView mcuUpToDate = ViewBindings.findChildViewById(rootView, id);
      if (mcuUpToDate == null) {
        break missingId;
      }

      id = R.id.mcuUpdateAvailable;
      Button mcuUpdateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (mcuUpdateAvailable == null) {
        break missingId;
      }

      id = R.id.setEspFirmware;
      Button setEspFirmware = ViewBindings.findChildViewById(rootView, id);
      if (setEspFirmware == null) {
        break missingId;
      }

      id = R.id.setMcuFirmware;
      Button setMcuFirmware = ViewBindings.findChildViewById(rootView, id);
      if (setMcuFirmware == null) {
        break missingId;
      }

      id = R.id.updateInfo;
      TextView updateInfo = ViewBindings.findChildViewById(rootView, id);
      if (updateInfo == null) {
        break missingId;
      }

      id = R.id.wifiCurrentVersion;
      TextView wifiCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (wifiCurrentVersion == null) {
        break missingId;
      }

      id = R.id.wifiUpToDate;
      TextView wifiUpToDate = ViewBindings.findChildViewById(rootView, id);
      if (wifiUpToDate == null) {
        break missingId;
      }

      id = R.id.wifiUpdateAvailable;
      Button wifiUpdateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (wifiUpdateAvailable == null) {
        break missingId;
      }

      // All lookups succeeded. The cast requires the root to be a FrameLayout, the same type
      // getRoot returns.
      return new SettingsSoftwareUpdatesBinding((FrameLayout) rootView, adminLayout, backBar,
          labelMcu, labelWifi, mcuCurrentVersion, mcuUpToDate, mcuUpdateAvailable, setEspFirmware,
          setMcuFirmware, updateInfo, wifiCurrentVersion, wifiUpToDate, wifiUpdateAvailable);
    }
    // Reached only through a break. getResourceName converts the stored ID into its
    // package:type/entry name, so the NullPointerException message names the first view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
