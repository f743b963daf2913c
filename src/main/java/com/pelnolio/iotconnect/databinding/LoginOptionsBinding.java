/*
 * Holds typed references to the sign-in option views of the login_options layout: a divider, three
 * buttons and two FrameLayouts around two of those buttons, all under a LinearLayout root. inflate
 * creates the tree and passes its root to bind. bind finds each child by id in a fixed order and
 * builds the holder through the private constructor. The first child not found stops the lookups
 * and raises a NullPointerException naming that id, so a binding that is returned has every field
 * non-null.
 */
package com.pelnolio.iotconnect.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the {@code login_options}
 * layout resource file.
 */
public final class LoginOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View oauthDivider;

  @NonNull
  public final Button signInWithApple;

  @NonNull
  public final FrameLayout signInWithAppleContainer;

  @NonNull
  public final Button signInWithEmail;

  @NonNull
  public final Button signInWithGoogle;

  @NonNull
  public final FrameLayout signInWithGoogleContainer;

  /**
   * With no parent, the root element's layout_ attributes have no container to resolve against.
   */
  @NonNull
  public static LoginOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent then only supplies layout
    // params, and the returned view is the inflated LinearLayout that bind expects.
    View root = inflater.inflate(R.layout.login_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private LoginOptionsBinding(@NonNull LinearLayout rootView, @NonNull View oauthDivider,
      @NonNull Button signInWithApple, @NonNull FrameLayout signInWithAppleContainer,
      @NonNull Button signInWithEmail, @NonNull Button signInWithGoogle,
      @NonNull FrameLayout signInWithGoogleContainer) {
    this.rootView = rootView;
    this.oauthDivider = oauthDivider;
    this.signInWithApple = signInWithApple;
    this.signInWithAppleContainer = signInWithAppleContainer;
    this.signInWithEmail = signInWithEmail;
    this.signInWithGoogle = signInWithGoogle;
    this.signInWithGoogleContainer = signInWithGoogleContainer;
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static LoginOptionsBinding bind(@NonNull View view) {

    // id is declared outside the block so the throw below can read whichever id was being looked
    // up when the block was left.
    int id;
    missingId: {
      id = R.id.oauthDivider;
      View oauthDivider = ViewBindings.findChildViewById(view, id);
      if (oauthDivider == null) {
        break missingId;
      }

      id = R.id.signInWithApple;
      Button signInWithApple = ViewBindings.findChildViewById(view, id);
      if (signInWithApple == null) {
        break missingId;
      }

      id = R.id.signInWithAppleContainer;
      FrameLayout signInWithAppleContainer = ViewBindings.findChildViewById(view, id);
      if (signInWithAppleContainer == null) {
        break missingId;
      }

      id = R.id.signInWithEmail;
      Button signInWithEmail = ViewBindings.findChildViewById(view, id);
      if (signInWithEmail == null) {
        break missingId;
      }

      id = R.id.signInWithGoogle;
      Button signInWithGoogle = ViewBindings.findChildViewById(view, id);
      if (signInWithGoogle == null) {
        break missingId;
      }

      id = R.id.signInWithGoogleContainer;
      FrameLayout signInWithGoogleContainer = ViewBindings.findChildViewById(view, id);
      if (signInWithGoogleContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new LoginOptionsBinding((LinearLayout) view, oauthDivider, signInWithApple,
          signInWithAppleContainer, signInWithEmail, signInWithGoogle, signInWithGoogleContainer);
    }
    // Example: if signInWithEmail is absent, the first three lookups pass and the break leaves id
    // set to R.id.signInWithEmail. The message then ends with that id's full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
