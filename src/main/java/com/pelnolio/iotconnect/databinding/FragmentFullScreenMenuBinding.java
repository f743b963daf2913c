/*
 * Exposes the views of a full-screen menu layout as typed fields. These are a header with a close
 * button, a background image and user labels; a LinearLayout of menu entries made of the custom
 * MainMenuItem and DevicesMenuItem views; and a footer FrameLayout. Callers supply an already
 * inflated root to bind, since no inflate method is provided here. bind performs fifteen lookups
 * by id in a set order, stops at the first that returns null, and throws with that id's resource
 * name. Once all are found it builds the binding, whose getRoot returns the same FrameLayout.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.custom.DevicesMenuItem;
import com.pelnolio.iotconnect.ui.custom.MainMenuItem;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a FrameLayout, so getRoot's return type and the cast in bind both use FrameLayout.
 */
public final class FragmentFullScreenMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeMenu;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final TextView labelCurrentUser;

  /**
   * Typed as the custom DevicesMenuItem, so the view found under menu_device must be of that class
   * or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final DevicesMenuItem menuDevice;

  @NonNull
  public final MainMenuItem menuExitConnect;

  @NonNull
  public final MainMenuItem menuFaq;

  @NonNull
  public final MainMenuItem menuHistory;

  @NonNull
  public final LinearLayout menuItems;

  @NonNull
  public final MainMenuItem menuLogout;

  @NonNull
  public final MainMenuItem menuSettings;

  @NonNull
  public final MainMenuItem menuShutdown;

  @NonNull
  public final MainMenuItem menuStore;

  @NonNull
  public final FrameLayout poweredByPelnoLio;

  @NonNull
  public final TextView userEmail;

  /**
   * The constructor only stores references and does no checking, which is why it is private and
   * reached only after bind's null checks.
   */
  private FragmentFullScreenMenuBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton closeMenu, @NonNull FrameLayout header,
      @NonNull ImageView headerBackground, @NonNull TextView labelCurrentUser,
      @NonNull DevicesMenuItem menuDevice, @NonNull MainMenuItem menuExitConnect,
      @NonNull MainMenuItem menuFaq, @NonNull MainMenuItem menuHistory,
      @NonNull LinearLayout menuItems, @NonNull MainMenuItem menuLogout,
      @NonNull MainMenuItem menuSettings, @NonNull MainMenuItem menuShutdown,
      @NonNull MainMenuItem menuStore, @NonNull FrameLayout poweredByPelnoLio,
      @NonNull TextView userEmail) {
    this.rootView = rootView;
    this.closeMenu = closeMenu;
    this.header = header;
    this.headerBackground = headerBackground;
    this.labelCurrentUser = labelCurrentUser;
    this.menuDevice = menuDevice;
    this.menuExitConnect = menuExitConnect;
    this.menuFaq = menuFaq;
    this.menuHistory = menuHistory;
    this.menuItems = menuItems;
    this.menuLogout = menuLogout;
    this.menuSettings = menuSettings;
    this.menuShutdown = menuShutdown;
    this.menuStore = menuStore;
    this.poweredByPelnoLio = poweredByPelnoLio;
    this.userEmail = userEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    // Each lookup assigns id before searching. A failure at the eighth step, menuHistory, leaves
    // id equal to R.id.menuHistory and skips menuItems through userEmail.
    missingId: {
      id = R.id.closeMenu;
      ImageButton closeMenu = ViewBindings.findChildViewById(rootView, id);
      if (closeMenu == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      // Field names are camel-cased from the layout ids, so label_current_user becomes
      // labelCurrentUser and menu_device becomes menuDevice. An error message shows the id as
      // written in the layout.
      id = R.id.label_current_user;
      TextView labelCurrentUser = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrentUser == null) {
        break missingId;
      }

      id = R.id.menu_device;
      DevicesMenuItem menuDevice = ViewBindings.findChildViewById(rootView, id);
      if (menuDevice == null) {
        break missingId;
      }

      id = R.id.menuExitConnect;
      MainMenuItem menuExitConnect = ViewBindings.findChildViewById(rootView, id);
      if (menuExitConnect == null) {
        break missingId;
      }

      id = R.id.menuFaq;
      MainMenuItem menuFaq = ViewBindings.findChildViewById(rootView, id);
      if (menuFaq == null) {
        break missingId;
      }

      id = R.id.menuHistory;
      MainMenuItem menuHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuHistory == null) {
        break missingId;
      }

      id = R.id.menuItems;
      LinearLayout menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }

      id = R.id.menuLogout;
      MainMenuItem menuLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuLogout == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      MainMenuItem menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuShutdown;
      MainMenuItem menuShutdown = ViewBindings.findChildViewById(rootView, id);
      if (menuShutdown == null) {
        break missingId;
      }

      id = R.id.menuStore;
      MainMenuItem menuStore = ViewBindings.findChildViewById(rootView, id);
      if (menuStore == null) {
        break missingId;
      }

      id = R.id.poweredByPelnoLio;
      FrameLayout poweredByPelnoLio = ViewBindings.findChildViewById(rootView, id);
      if (poweredByPelnoLio == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // All fifteen views are passed in declaration order, matching the constructor's parameters
      // one for one.
      return new FragmentFullScreenMenuBinding((FrameLayout) rootView, closeMenu, header,
          headerBackground, labelCurrentUser, menuDevice, menuExitConnect, menuFaq, menuHistory,
          menuItems, menuLogout, menuSettings, menuShutdown, menuStore, poweredByPelnoLio,
          userEmail);
    }
    // Reached only through a break; the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
