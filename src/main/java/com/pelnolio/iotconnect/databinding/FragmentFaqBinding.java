/*
 * Holds typed references to the views of the FAQ screen layout: a header card and image, two
 * RecyclerViews, a FrameLayout named progress, and a search row made of a LinearLayout, an
 * EditText and an ImageButton. There is no inflate method, so callers inflate the layout
 * themselves and pass its root to bind. bind looks up the eight children by id, one after another,
 * and throws on the first that is absent. Only when all eight are found does it construct the
 * binding, whose getRoot returns the ConstraintLayout root passed to bind.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private, so a binding exists only after bind has passed all eight null
 * checks.
 */
public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView faqHeader;

  @NonNull
  public final ImageView faqImage;

  @NonNull
  public final RecyclerView faqList;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final EditText searchView;

  private FragmentFaqBinding(@NonNull ConstraintLayout rootView, @NonNull CardView faqHeader,
      @NonNull ImageView faqImage, @NonNull RecyclerView faqList, @NonNull RecyclerView filterList,
      @NonNull FrameLayout progress, @NonNull ImageButton searchButton,
      @NonNull LinearLayout searchLayout, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.faqHeader = faqHeader;
    this.faqImage = faqImage;
    this.faqList = faqList;
    this.filterList = filterList;
    this.progress = progress;
    this.searchButton = searchButton;
    this.searchLayout = searchLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches below rootView for each id. If faqList is absent, id already holds
   * R.id.faqList when the break happens, so the message names faqList, and filterList and the
   * later ids are never looked up.
   */
  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.faqHeader;
      CardView faqHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqHeader == null) {
        break missingId;
      }

      id = R.id.faqImage;
      ImageView faqImage = ViewBindings.findChildViewById(rootView, id);
      if (faqImage == null) {
        break missingId;
      }

      id = R.id.faqList;
      RecyclerView faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.filterList;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means rootView must be the root of this layout, not one of its
      // children.
      return new FragmentFaqBinding((ConstraintLayout) rootView, faqHeader, faqImage, faqList,
          filterList, progress, searchButton, searchLayout, searchView);
    }
    // The numeric id is turned into its resource name so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
