/*
 * Binds an already inflated LinearLayout holding temperature and smoke setting texts and a
 * divider, exposing them as typed fields. Only bind exists, so the caller must inflate the tree.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;

public final class TempSmokeSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class may carry this ID.
   */
  @NonNull
  public final View settingsDivider;

  @NonNull
  public final TextView smokeSetting;

  @NonNull
  public final TextView tempSetting;

  @NonNull
  public final LinearLayout tempSettings;

  private TempSmokeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull View settingsDivider, @NonNull TextView smokeSetting, @NonNull TextView tempSetting,
      @NonNull LinearLayout tempSettings) {
    this.rootView = rootView;
    this.settingsDivider = settingsDivider;
    this.smokeSetting = smokeSetting;
    this.tempSetting = tempSetting;
    this.tempSettings = tempSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempSmokeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A null from any of the three lookups breaks out to the throw, with id naming that view.
    missingId: {
      id = R.id.settingsDivider;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.smokeSetting;
      TextView smokeSetting = ViewBindings.findChildViewById(rootView, id);
      if (smokeSetting == null) {
        break missingId;
      }

      id = R.id.tempSetting;
      TextView tempSetting = ViewBindings.findChildViewById(rootView, id);
      if (tempSetting == null) {
        break missingId;
      }

      // The root itself is tempSettings, so it is cast rather than searched for. The constructor
      // receives the same object twice, once as the root and once as tempSettings.
      LinearLayout tempSettings = (LinearLayout) rootView;

      return new TempSmokeSettingsBinding((LinearLayout) rootView, settingsDivider, smokeSetting,
          tempSetting, tempSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
