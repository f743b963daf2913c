/*
 * Gives typed access to a troubleshooting details screen held in a ScrollView: fifteen TextViews
 * and two Buttons. Nothing here fills in text or handles clicks. Callers inflate the layout, pass
 * its root to bind, and then write to the returned fields. bind runs seventeen lookups by id in
 * alphabetical field order and throws at the first null, naming that id. When all succeed, it
 * constructs the binding around the ScrollView root that getRoot returns.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A ScrollView root means the whole list of values scrolls as one, and the cast in bind requires
 * that root type.
 */
public final class FragmentTroubleShootConfigurationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView bluetoothConnection;

  @NonNull
  public final TextView bluetoothId;

  @NonNull
  public final TextView connectionType;

  /**
   * doneButton and troubleshootWebsocket are the only Buttons; every other public field is a
   * TextView.
   */
  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView esp32Version;

  @NonNull
  public final TextView lastHeartBeat;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView phoneNetwork;

  @NonNull
  public final TextView shadowConnection;

  @NonNull
  public final TextView stm32Version;

  @NonNull
  public final Button troubleshootWebsocket;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userIdValue;

  @NonNull
  public final TextView userStatusValue;

  @NonNull
  public final TextView wifiNetwork;

  @NonNull
  public final TextView wifiRssi;

  /**
   * The private constructor stores its eighteen arguments in the matching fields without checks.
   * bind is its only caller and has already rejected nulls.
   */
  private FragmentTroubleShootConfigurationBinding(@NonNull ScrollView rootView,
      @NonNull TextView appVersion, @NonNull TextView bluetoothConnection,
      @NonNull TextView bluetoothId, @NonNull TextView connectionType, @NonNull Button doneButton,
      @NonNull TextView esp32Version, @NonNull TextView lastHeartBeat, @NonNull TextView nickname,
      @NonNull TextView phoneNetwork, @NonNull TextView shadowConnection,
      @NonNull TextView stm32Version, @NonNull Button troubleshootWebsocket,
      @NonNull TextView userEmail, @NonNull TextView userIdValue,
      @NonNull TextView userStatusValue, @NonNull TextView wifiNetwork, @NonNull TextView wifiRssi) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.bluetoothConnection = bluetoothConnection;
    this.bluetoothId = bluetoothId;
    this.connectionType = connectionType;
    this.doneButton = doneButton;
    this.esp32Version = esp32Version;
    this.lastHeartBeat = lastHeartBeat;
    this.nickname = nickname;
    this.phoneNetwork = phoneNetwork;
    this.shadowConnection = shadowConnection;
    this.stm32Version = stm32Version;
    this.troubleshootWebsocket = troubleshootWebsocket;
    this.userEmail = userEmail;
    this.userIdValue = userIdValue;
    this.userStatusValue = userStatusValue;
    this.wifiNetwork = wifiNetwork;
    this.wifiRssi = wifiRssi;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups follow the field order, so when several views are missing only the first in that order
   * is reported. For instance, with both nickname and wifiRssi absent, the message names nickname.
   */
  @NonNull
  public static FragmentTroubleShootConfigurationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bluetoothConnection;
      TextView bluetoothConnection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothConnection == null) {
        break missingId;
      }

      id = R.id.bluetoothId;
      TextView bluetoothId = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothId == null) {
        break missingId;
      }

      id = R.id.connectionType;
      TextView connectionType = ViewBindings.findChildViewById(rootView, id);
      if (connectionType == null) {
        break missingId;
      }

      id = R.id.doneButton;
      // The result is assigned to a Button variable, so a view with this id of a different class
      // causes a cast failure rather than the missing-view exception.
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.esp32Version;
      TextView esp32Version = ViewBindings.findChildViewById(rootView, id);
      if (esp32Version == null) {
        break missingId;
      }

      id = R.id.lastHeartBeat;
      TextView lastHeartBeat = ViewBindings.findChildViewById(rootView, id);
      if (lastHeartBeat == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.phoneNetwork;
      TextView phoneNetwork = ViewBindings.findChildViewById(rootView, id);
      if (phoneNetwork == null) {
        break missingId;
      }

      id = R.id.shadowConnection;
      TextView shadowConnection = ViewBindings.findChildViewById(rootView, id);
      if (shadowConnection == null) {
        break missingId;
      }

      id = R.id.stm32Version;
      TextView stm32Version = ViewBindings.findChildViewById(rootView, id);
      if (stm32Version == null) {
        break missingId;
      }

      id = R.id.troubleshootWebsocket;
      Button troubleshootWebsocket = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootWebsocket == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userIdValue;
      TextView userIdValue = ViewBindings.findChildViewById(rootView, id);
      if (userIdValue == null) {
        break missingId;
      }

      id = R.id.userStatusValue;
      TextView userStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (userStatusValue == null) {
        break missingId;
      }

      // wifiNetwork and wifiRssi are the last two lookups, so they are reached only when every
      // earlier view exists.
      id = R.id.wifiNetwork;
      TextView wifiNetwork = ViewBindings.findChildViewById(rootView, id);
      if (wifiNetwork == null) {
        break missingId;
      }

      id = R.id.wifiRssi;
      TextView wifiRssi = ViewBindings.findChildViewById(rootView, id);
      if (wifiRssi == null) {
        break missingId;
      }

      // The ScrollView cast succeeds only for this layout's root. Any other view type fails here,
      // after all seventeen children were found.
      return new FragmentTroubleShootConfigurationBinding((ScrollView) rootView, appVersion,
          bluetoothConnection, bluetoothId, connectionType, doneButton, esp32Version,
          lastHeartBeat, nickname, phoneNetwork, shadowConnection, stm32Version,
          troubleshootWebsocket, userEmail, userIdValue, userStatusValue, wifiNetwork, wifiRssi);
    }
    // The exception type is NullPointerException even though no null is dereferenced; the message
    // carries the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
