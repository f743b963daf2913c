/*
 * Finds and holds the views of the layout named in the class comment, whose root is a ScrollView,
 * so callers get typed fields instead of repeated findViewById calls. The static bind method is
 * the only way to get an instance. It looks up each required child by its R.id in a fixed order,
 * stops at the first one not found, and otherwise passes all of them to the private constructor.
 * The object keeps the root in a private field that getRoot returns, and every other view in a
 * public final field that bind has checked to be non-null. Nothing is cached or shared between
 * instances, so each bind call does a fresh set of lookups.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.ui.settings.BackBar;

import androidx.viewbinding.ViewBinding;

/** A view binding over {@code main_settings.xml}. */
public final class MainSettingsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after it is cast to ScrollView. It is never looked up by id, so
   * it needs no id of its own, and it is the object getRoot hands back.
   */
  private final ScrollView rootView;

  /**
   * Typed as the app's BackBar class, so bind casts the lookup result to it. A view that carries
   * this id but has another class makes bind fail with ClassCastException rather than with the
   * missing-view exception.
   */
  @NonNull
  public final BackBar backBar;

  /**
   * Kept as a plain View, so bind stores whatever class the layout uses for this id without a
   * cast. The same holds for every other View-typed field here, such as the dividers,
   * itemSeparatorOne and profileClickTarget.
   */
  @NonNull
  public final View backgroundOne;

  @NonNull
  public final View backgroundThree;

  @NonNull
  public final View backgroundTwo;

  @NonNull
  public final TextView connectionText;

  /**
   * Cast to LinearLayout in bind, so the layout must use that class, or a subclass of it, for this
   * id.
   */
  @NonNull
  public final LinearLayout debugStylesLayout;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final View deleteAccountBackground;

  @NonNull
  public final TextView deviceManagementText;

  @NonNull
  public final TextView displayOptionsText;

  /**
   * The dividers are listed in string order, so divider9 comes after divider20 here, in the
   * constructor and in bind. The order matters only in bind, where it decides which missing id is
   * reported first.
   */
  @NonNull
  public final View divider11;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider14;

  @NonNull
  public final View divider15;

  @NonNull
  public final View divider16;

  @NonNull
  public final View divider17;

  @NonNull
  public final View divider18;

  @NonNull
  public final View divider19;

  @NonNull
  public final View divider20;

  @NonNull
  public final View divider9;

  @NonNull
  public final TextView editNameText;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView icCloudDownload;

  @NonNull
  public final ImageView icDisplayOptions;

  @NonNull
  public final ImageView icEdit;

  @NonNull
  public final ImageView icGrill;

  @NonNull
  public final ImageView icNotification;

  @NonNull
  public final ImageView icWrench;

  /**
   * The icon fields come in two types: the ic-prefixed ones are ImageView and the icon-prefixed
   * ones are FrameLayout. Each is cast to its own type in bind, and a mismatch with the layout
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout iconDevice;

  @NonNull
  public final FrameLayout iconDisplayOptions;

  @NonNull
  public final FrameLayout iconEditName;

  @NonNull
  public final FrameLayout iconNotifications;

  @NonNull
  public final FrameLayout iconSystem;

  @NonNull
  public final FrameLayout iconTroubleshooting;

  @NonNull
  public final FrameLayout iconWifi;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final View itemSeparatorOne;

  @NonNull
  public final TextView notificationsTextView;

  @NonNull
  public final View profileClickTarget;

  @NonNull
  public final ImageView profileDisclosure;

  /**
   * Found by id below the root like every other child, so it is a separate object from the
   * ScrollView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout settingsContent;

  @NonNull
  public final ImageView settingsItemIcon;

  @NonNull
  public final TextView systemText;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView troubleShootingText;

  @NonNull
  public final TextView userInitials;

  /**
   * Private, so that instances come only from bind, which has already checked every argument for
   * null. The constructor itself copies the references as given and checks nothing. Its parameter
   * order must match the argument list at the end of bind: many parameters share a type, so a swap
   * would still compile but would wire views to the wrong fields.
   */
  private MainSettingsBinding(@NonNull ScrollView rootView, @NonNull BackBar backBar,
      @NonNull View backgroundOne, @NonNull View backgroundThree, @NonNull View backgroundTwo,
      @NonNull TextView connectionText, @NonNull LinearLayout debugStylesLayout,
      @NonNull TextView deleteAccount, @NonNull View deleteAccountBackground,
      @NonNull TextView deviceManagementText, @NonNull TextView displayOptionsText,
      @NonNull View divider11, @NonNull View divider12, @NonNull View divider13,
      @NonNull View divider14, @NonNull View divider15, @NonNull View divider16,
      @NonNull View divider17, @NonNull View divider18, @NonNull View divider19,
      @NonNull View divider20, @NonNull View divider9, @NonNull TextView editNameText,
      @NonNull TextView fullName, @NonNull ImageView icCloudDownload,
      @NonNull ImageView icDisplayOptions, @NonNull ImageView icEdit, @NonNull ImageView icGrill,
      @NonNull ImageView icNotification, @NonNull ImageView icWrench,
      @NonNull FrameLayout iconDevice, @NonNull FrameLayout iconDisplayOptions,
      @NonNull FrameLayout iconEditName, @NonNull FrameLayout iconNotifications,
      @NonNull FrameLayout iconSystem, @NonNull FrameLayout iconTroubleshooting,
      @NonNull FrameLayout iconWifi, @NonNull ImageView imageView11,
      @NonNull ImageView imageView13, @NonNull ImageView imageView16,
      @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull ImageView imageView19, @NonNull ImageView imageView8, @NonNull View itemSeparatorOne,
      @NonNull TextView notificationsTextView, @NonNull View profileClickTarget,
      @NonNull ImageView profileDisclosure, @NonNull ConstraintLayout settingsContent,
      @NonNull ImageView settingsItemIcon, @NonNull TextView systemText,
      @NonNull TextView textView21, @NonNull TextView troubleShootingText,
      @NonNull TextView userInitials) {
    // The root is stored apart from the public fields and is reached only through getRoot.
    this.rootView = rootView;
    this.backBar = backBar;
    this.backgroundOne = backgroundOne;
    this.backgroundThree = backgroundThree;
    this.backgroundTwo = backgroundTwo;
    this.connectionText = connectionText;
    this.debugStylesLayout = debugStylesLayout;
    this.deleteAccount = deleteAccount;
    this.deleteAccountBackground = deleteAccountBackground;
    this.deviceManagementText = deviceManagementText;
    this.displayOptionsText = displayOptionsText;
    this.divider11 = divider11;
    this.divider12 = divider12;
    this.divider13 = divider13;
    this.divider14 = divider14;
    this.divider15 = divider15;
    this.divider16 = divider16;
    this.divider17 = divider17;
    this.divider18 = divider18;
    this.divider19 = divider19;
    this.divider20 = divider20;
    this.divider9 = divider9;
    this.editNameText = editNameText;
    this.fullName = fullName;
    this.icCloudDownload = icCloudDownload;
    this.icDisplayOptions = icDisplayOptions;
    this.icEdit = icEdit;
    this.icGrill = icGrill;
    this.icNotification = icNotification;
    this.icWrench = icWrench;
    this.iconDevice = iconDevice;
    this.iconDisplayOptions = iconDisplayOptions;
    this.iconEditName = iconEditName;
    this.iconNotifications = iconNotifications;
    this.iconSystem = iconSystem;
    this.iconTroubleshooting = iconTroubleshooting;
    this.iconWifi = iconWifi;
    this.imageView11 = imageView11;
    this.imageView13 = imageView13;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
    this.imageView8 = imageView8;
    this.itemSeparatorOne = itemSeparatorOne;
    this.notificationsTextView = notificationsTextView;
    this.profileClickTarget = profileClickTarget;
    this.profileDisclosure = profileDisclosure;
    this.settingsContent = settingsContent;
    this.settingsItemIcon = settingsItemIcon;
    this.systemText = systemText;
    this.textView21 = textView21;
    this.troubleShootingText = troubleShootingText;
    this.userInitials = userInitials;
  }

  /**
   * Meets the ViewBinding contract with the narrower ScrollView return type, so callers can use
   * ScrollView methods without a cast. It returns the same object on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Does one findChildViewById per field, searching below rootView, and then builds the binding.
   * Every view is required: the first lookup that yields null leaves the labeled block and ends in
   * a NullPointerException naming that id. Only that one id is reported, even when several are
   * absent. A view that is found under an id but has a different class fails its cast with
   * ClassCastException instead. Calling bind again on the same root repeats every lookup and
   * returns a new object over the same views.
   */
  @NonNull
  public static MainSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the block so that it still holds the id of the failed lookup after a break.
    // Each step writes it before searching, which lets the code after the block name the right
    // view.
    int id;
    // The labeled block acts as a single failure exit. A full pass returns from inside it, so the
    // code after it runs only when some break was taken.
    missingId: {
      id = R.id.backBar;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view carries the id. If rootView is not a ViewGroup it
      // returns null at once, so bind fails on this first lookup and names backBar.
      BackBar backBar = (BackBar) ViewBindings.findChildViewById(rootView, id);
      if (backBar == null) {
        // Skips all later lookups. With backBar absent, none of the other ids are checked, even if
        // some of them are absent too.
        break missingId;
      }

      id = R.id.backgroundOne;
      // No cast here, because the field is typed View and any class found under this id is
      // accepted.
      View backgroundOne = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOne == null) {
        break missingId;
      }

      id = R.id.backgroundThree;
      View backgroundThree = ViewBindings.findChildViewById(rootView, id);
      if (backgroundThree == null) {
        break missingId;
      }

      id = R.id.backgroundTwo;
      View backgroundTwo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTwo == null) {
        break missingId;
      }

      id = R.id.connectionText;
      TextView connectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      id = R.id.debugStylesLayout;
      // The cast runs before the null check, but casting null does not throw, so an absent view
      // still reaches the break below.
      LinearLayout debugStylesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (debugStylesLayout == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      TextView deleteAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.deleteAccountBackground;
      View deleteAccountBackground = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBackground == null) {
        break missingId;
      }

      id = R.id.deviceManagementText;
      TextView deviceManagementText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementText == null) {
        break missingId;
      }

      id = R.id.displayOptionsText;
      TextView displayOptionsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayOptionsText == null) {
        break missingId;
      }

      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider14;
      View divider14 = ViewBindings.findChildViewById(rootView, id);
      if (divider14 == null) {
        break missingId;
      }

      id = R.id.divider15;
      View divider15 = ViewBindings.findChildViewById(rootView, id);
      if (divider15 == null) {
        break missingId;
      }

      id = R.id.divider16;
      View divider16 = ViewBindings.findChildViewById(rootView, id);
      if (divider16 == null) {
        break missingId;
      }

      id = R.id.divider17;
      View divider17 = ViewBindings.findChildViewById(rootView, id);
      if (divider17 == null) {
        break missingId;
      }

      id = R.id.divider18;
      View divider18 = ViewBindings.findChildViewById(rootView, id);
      if (divider18 == null) {
        break missingId;
      }

      id = R.id.divider19;
      View divider19 = ViewBindings.findChildViewById(rootView, id);
      if (divider19 == null) {
        break missingId;
      }

      id = R.id.divider20;
      View divider20 = ViewBindings.findChildViewById(rootView, id);
      if (divider20 == null) {
        break missingId;
      }

      // Looked up last among the dividers because of string order. If divider9 and divider11 are
      // both absent, the message names divider11, since it is checked first.
      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.editNameText;
      TextView editNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editNameText == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      // This resource id uses underscores, ic_cloud_download, while the field name is camel case.
      // The id name, not the field name, is what appears in the exception text if this view is
      // absent.
      id = R.id.ic_cloud_download;
      ImageView icCloudDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCloudDownload == null) {
        break missingId;
      }

      id = R.id.ic_display_options;
      ImageView icDisplayOptions = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icDisplayOptions == null) {
        break missingId;
      }

      id = R.id.ic_edit;
      ImageView icEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icEdit == null) {
        break missingId;
      }

      id = R.id.ic_grill;
      ImageView icGrill = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icGrill == null) {
        break missingId;
      }

      id = R.id.ic_notification;
      ImageView icNotification = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icNotification == null) {
        break missingId;
      }

      id = R.id.ic_wrench;
      ImageView icWrench = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icWrench == null) {
        break missingId;
      }

      id = R.id.iconDevice;
      FrameLayout iconDevice = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconDevice == null) {
        break missingId;
      }

      id = R.id.iconDisplayOptions;
      FrameLayout iconDisplayOptions = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconDisplayOptions == null) {
        break missingId;
      }

      id = R.id.iconEditName;
      FrameLayout iconEditName = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconEditName == null) {
        break missingId;
      }

      id = R.id.iconNotifications;
      FrameLayout iconNotifications = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconNotifications == null) {
        break missingId;
      }

      id = R.id.iconSystem;
      FrameLayout iconSystem = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconSystem == null) {
        break missingId;
      }

      id = R.id.iconTroubleshooting;
      FrameLayout iconTroubleshooting = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconTroubleshooting == null) {
        break missingId;
      }

      id = R.id.iconWifi;
      FrameLayout iconWifi = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconWifi == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.itemSeparatorOne;
      View itemSeparatorOne = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparatorOne == null) {
        break missingId;
      }

      id = R.id.notificationsTextView;
      TextView notificationsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notificationsTextView == null) {
        break missingId;
      }

      id = R.id.profileClickTarget;
      View profileClickTarget = ViewBindings.findChildViewById(rootView, id);
      if (profileClickTarget == null) {
        break missingId;
      }

      id = R.id.profileDisclosure;
      ImageView profileDisclosure = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileDisclosure == null) {
        break missingId;
      }

      id = R.id.settingsContent;
      // The cast to ConstraintLayout requires this child to be of that class or a subclass; the
      // root cast to ScrollView is separate and comes later.
      ConstraintLayout settingsContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.settingsItemIcon;
      ImageView settingsItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemIcon == null) {
        break missingId;
      }

      id = R.id.systemText;
      TextView systemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (systemText == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.troubleShootingText;
      TextView troubleShootingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (troubleShootingText == null) {
        break missingId;
      }

      id = R.id.userInitials;
      // This is the last lookup, so userInitials is reported only when every id before it was
      // found.
      TextView userInitials = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userInitials == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast to ScrollView here, after every
      // child was found, so a root of another class whose children are all present fails with
      // ClassCastException at this point and not earlier.
      return new MainSettingsBinding((ScrollView) rootView, backBar, backgroundOne, backgroundThree,
          backgroundTwo, connectionText, debugStylesLayout, deleteAccount,
          deleteAccountBackground, deviceManagementText, displayOptionsText, divider11, divider12,
          divider13, divider14, divider15, divider16, divider17, divider18, divider19, divider20,
          divider9, editNameText, fullName, icCloudDownload, icDisplayOptions, icEdit, icGrill,
          icNotification, icWrench, iconDevice, iconDisplayOptions, iconEditName, iconNotifications,
          iconSystem, iconTroubleshooting, iconWifi, imageView11, imageView13, imageView16,
          imageView17, imageView18, imageView19, imageView8, itemSeparatorOne, notificationsTextView,
          profileClickTarget, profileDisclosure, settingsContent, settingsItemIcon, systemText,
          textView21, troubleShootingText, userInitials);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "com.pelnolio.iotconnect:id/backBar". If the id has no resource name, getResourceName throws
    // its own exception, and that exception replaces this one.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks a required view that could not be found. The message is the
    // fixed prefix followed by the resource name, for example Missing required view with ID:
    // com.pelnolio.iotconnect:id/divider12 when divider12 is the first absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
