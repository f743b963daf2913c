/*
 * Binds the views of a bottom navigation bar whose root is a LinearLayout: center, close, left and
 * right actions, plus the left action's icon and text. Only bind is offered, so the caller must
 * already hold the inflated root. bind checks each child id in order and throws on the first one
 * that is absent.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class GraphViewBottomNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind takes the root itself rather
   * than looking up a child for it.
   */
  public final LinearLayout bottomNavBar;

  public final TextView centerAction;

  public final ImageButton closeAction;

  public final LinearLayout leftAction;

  public final ImageView leftActionIcon;

  public final TextView leftActionText;

  public final TextView rightAction;

  private GraphViewBottomNavBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomNavBar,
      @NonNull TextView centerAction, @NonNull ImageButton closeAction,
      @NonNull LinearLayout leftAction, @NonNull ImageView leftActionIcon,
      @NonNull TextView leftActionText, @NonNull TextView rightAction) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.centerAction = centerAction;
    this.closeAction = closeAction;
    this.leftAction = leftAction;
    this.leftActionIcon = leftActionIcon;
    this.leftActionText = leftActionText;
    this.rightAction = rightAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphViewBottomNavBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so the code after this labeled block can name the missing
    // view. Reaching the end of the block without a break returns early and skips the throw.
    missingId: {
      // No lookup is done for the bar: the root view is cast directly. A root that is not a
      // LinearLayout therefore fails here with ClassCastException before any child is checked.
      LinearLayout bottomNavBar = (LinearLayout) rootView;

      id = R.id.centerAction;
      TextView centerAction = ViewBindings.findChildViewById(rootView, id);
      if (centerAction == null) {
        break missingId;
      }

      id = R.id.closeAction;
      ImageButton closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.leftAction;
      LinearLayout leftAction = ViewBindings.findChildViewById(rootView, id);
      if (leftAction == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.leftActionText;
      TextView leftActionText = ViewBindings.findChildViewById(rootView, id);
      if (leftActionText == null) {
        break missingId;
      }

      id = R.id.rightAction;
      TextView rightAction = ViewBindings.findChildViewById(rootView, id);
      if (rightAction == null) {
        break missingId;
      }

      return new GraphViewBottomNavBinding((LinearLayout) rootView, bottomNavBar, centerAction,
          closeAction, leftAction, leftActionIcon, leftActionText, rightAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
