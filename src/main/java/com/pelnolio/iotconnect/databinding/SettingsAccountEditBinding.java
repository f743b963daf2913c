/*
 * Gives typed access to the views of an account-editing form whose root is a ScrollView. The form
 * includes two TextInputLayout fields, EditText fields, a CheckBox and two Buttons. inflate builds
 * the layout from R.layout.settings_account_edit, optionally adds it to a parent, and hands the
 * root to bind. bind finds each of thirteen children by id, throws on the first absent one, and
 * passes them all to the private constructor. Callers therefore get either a fully populated
 * binding or an exception.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class SettingsAccountEditBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as ScrollView, so callers can use ScrollView methods
   * without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BackBar backBar;

  @NonNull
  public final Button cancel;

  /**
   * Typed FrameLayout despite its name; the CheckBox in this binding is the newsletter field.
   */
  @NonNull
  public final FrameLayout checkbox;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Typed TextView, unlike phoneNumber and userName, which are EditText. Changing this view's
   * class in the layout also means changing its cast in bind.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final CheckBox newsletter;

  @NonNull
  public final LinearLayout newsletterLayout;

  @NonNull
  public final TextView newsletterText;

  /**
   * phoneLayout and phoneNumber are separate fields of types TextInputLayout and EditText, each
   * found by its own id.
   */
  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditText userName;

  @NonNull
  public final TextInputLayout userNameLayout;

  private SettingsAccountEditBinding(@NonNull ScrollView rootView, @NonNull BackBar backBar,
      @NonNull Button cancel, @NonNull FrameLayout checkbox,
      @NonNull FrameLayout contentContainer, @NonNull TextView email,
      @NonNull CheckBox newsletter, @NonNull LinearLayout newsletterLayout,
      @NonNull TextView newsletterText, @NonNull TextInputLayout phoneLayout,
      @NonNull EditText phoneNumber, @NonNull Button submit, @NonNull EditText userName,
      @NonNull TextInputLayout userNameLayout) {
    this.rootView = rootView;
    this.backBar = backBar;
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.contentContainer = contentContainer;
    this.email = email;
    this.newsletter = newsletter;
    this.newsletterLayout = newsletterLayout;
    this.newsletterText = newsletterText;
    this.phoneLayout = phoneLayout;
    this.phoneNumber = phoneNumber;
    this.submit = submit;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a ScrollView holding all thirteen ids among its descendants. Each
   * lookup sets id first, so a break leaves id at the absent view's id for the message below. A
   * wrong root type fails only later, at the ScrollView cast in the return, after every lookup has
   * passed.
   */
  @NonNull
  public static SettingsAccountEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backBar;
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox;
      FrameLayout checkbox = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.newsletter;
      CheckBox newsletter = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (newsletter == null) {
        break missingId;
      }

      id = R.id.newsletterLayout;
      LinearLayout newsletterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (newsletterLayout == null) {
        break missingId;
      }

      id = R.id.newsletterText;
      TextView newsletterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newsletterText == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      TextInputLayout userNameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      return new SettingsAccountEditBinding((ScrollView) rootView, backBar, cancel, checkbox,
          contentContainer, email, newsletter, newsletterLayout, newsletterText, phoneLayout,
          phoneNumber, submit, userName, userNameLayout);
    }
    // Builds the message from the resource name, so a missing submit gives "Missing required view
    // with ID: " followed by a name of the form package:id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToRoot false, so the returned View is the layout's own root rather than
   * parent, while parent can still supply layout parameters. Attaching is then done by hand.
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static SettingsAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_account_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if bind throws, the view stays attached to
    // parent.
    return bind(root);
  }
}
