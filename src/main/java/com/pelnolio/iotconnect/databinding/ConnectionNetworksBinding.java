/*
 * Binds the Wi-Fi network selection screen, whose root is a LinearLayout. The binding holds twelve
 * child views: a BackBar, the networks RecyclerView inside a SwipeRefreshLayout, the manual-entry
 * and skip buttons, a progress container, and the views that show the currently selected network.
 * Both inflate overloads end in bind, which resolves the children in the order the fields are
 * declared. bind returns a binding only when every one of the twelve views is present; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

public final class ConnectionNetworksBinding implements ViewBinding {
  /**
   * Root of the screen layout, returned by getRoot, for example so it can be set as the content of
   * a host view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final LinearLayout connectedNetworkLayout;

  @NonNull
  public final TextView labelWifiNetworks;

  @NonNull
  public final Button manualNetwork;

  @NonNull
  public final RecyclerView networks;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView selectedCheckMark;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView selectedNetwork;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView textInfo;

  private ConnectionNetworksBinding(@NonNull LinearLayout rootView, @NonNull BackBar backBar,
      @NonNull LinearLayout connectedNetworkLayout, @NonNull TextView labelWifiNetworks,
      @NonNull Button manualNetwork, @NonNull RecyclerView networks,
      @NonNull FrameLayout progressContainer, @NonNull ImageView selectedCheckMark,
      @NonNull ImageView selectedIcon, @NonNull TextView selectedNetwork,
      @NonNull Button skipButton, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.connectedNetworkLayout = connectedNetworkLayout;
    this.labelWifiNetworks = labelWifiNetworks;
    this.manualNetwork = manualNetwork;
    this.networks = networks;
    this.progressContainer = progressContainer;
    this.selectedCheckMark = selectedCheckMark;
    this.selectedIcon = selectedIcon;
    this.selectedNetwork = selectedNetwork;
    this.skipButton = skipButton;
    this.swipeToRefresh = swipeToRefresh;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionNetworksBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without layout parameters taken from
    // a parent and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionNetworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; it is attached by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.connection_networks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionNetworksBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor, while id still holds
    // the id that failed. For example, if the first eleven views are found but textInfo is absent,
    // the exception names textInfo.
    missingId: {
      id = R.id.backBar;
      // findChildViewById is generic, so its result is cast to BackBar on assignment; a view with
      // this id of another class throws ClassCastException instead of returning null.
      BackBar backBar = ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.connectedNetworkLayout;
      LinearLayout connectedNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedNetworkLayout == null) {
        break missingId;
      }

      id = R.id.labelWifiNetworks;
      TextView labelWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (labelWifiNetworks == null) {
        break missingId;
      }

      id = R.id.manualNetwork;
      Button manualNetwork = ViewBindings.findChildViewById(rootView, id);
      if (manualNetwork == null) {
        break missingId;
      }

      id = R.id.networks;
      RecyclerView networks = ViewBindings.findChildViewById(rootView, id);
      if (networks == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.selectedCheckMark;
      ImageView selectedCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckMark == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.selectedNetwork;
      TextView selectedNetwork = ViewBindings.findChildViewById(rootView, id);
      if (selectedNetwork == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the child lookups do not check
      // the root's own type.
      return new ConnectionNetworksBinding((LinearLayout) rootView, backBar,
          connectedNetworkLayout, labelWifiNetworks, manualNetwork, networks, progressContainer,
          selectedCheckMark, selectedIcon, selectedNetwork, skipButton, swipeToRefresh, textInfo);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
