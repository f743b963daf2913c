/*
 * Binds the troubleshoot_websocket layout, a LinearLayout root with two ScrollViews, two TextViews
 * and two Buttons, to typed fields. inflate creates the tree and passes it to bind. bind looks up
 * the six children in order and either constructs the binding or throws, naming the first missing
 * ID.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnolio.iotconnect.R;

public final class TroubleshootWebsocketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each ScrollView and TextView is held separately. bind does not check that a text sits inside a
   * particular scroll view, only that each ID exists somewhere below the root.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView errorContent;

  @NonNull
  public final ScrollView errorScroll;

  @NonNull
  public final Button ping;

  @NonNull
  public final TextView socketContent;

  private TroubleshootWebsocketBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentScroll, @NonNull Button doneButton,
      @NonNull TextView errorContent, @NonNull ScrollView errorScroll, @NonNull Button ping,
      @NonNull TextView socketContent) {
    this.rootView = rootView;
    this.contentScroll = contentScroll;
    this.doneButton = doneButton;
    this.errorContent = errorContent;
    this.errorScroll = errorScroll;
    this.ping = ping;
    this.socketContent = socketContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootWebsocketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent gives layout params only, and a
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.troubleshoot_websocket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TroubleshootWebsocketBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which ID is reported when several views are absent. For example,
    // if both doneButton and ping are missing, only doneButton is named.
    missingId: {
      id = R.id.contentScroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.errorContent;
      TextView errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.errorScroll;
      ScrollView errorScroll = ViewBindings.findChildViewById(rootView, id);
      if (errorScroll == null) {
        break missingId;
      }

      id = R.id.ping;
      Button ping = ViewBindings.findChildViewById(rootView, id);
      if (ping == null) {
        break missingId;
      }

      id = R.id.socketContent;
      TextView socketContent = ViewBindings.findChildViewById(rootView, id);
      if (socketContent == null) {
        break missingId;
      }

      // All six were found. The cast requires a LinearLayout root, the type getRoot returns.
      return new TroubleshootWebsocketBinding((LinearLayout) rootView, contentScroll, doneButton,
          errorContent, errorScroll, ping, socketContent);
    }
    // Reached only via a break, with id holding the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
