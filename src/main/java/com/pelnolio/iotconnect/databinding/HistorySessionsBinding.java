/*
 * Binds the session list screen under a FrameLayout root: a pull-to-refresh wrapper around a
 * RecyclerView of sessions, an empty-list layout with its message, progress and live cook frames,
 * a header, a graph icon, and text views named recipes and viewSessionName. bind looks up eleven
 * children in alphabetical order of their resource ids. It returns the binding only when all of
 * them are present, and otherwise throws naming the first one missing.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

import androidx.viewbinding.ViewBinding;

public final class HistorySessionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final LinearLayout emptyListLayout;

  public final TextView historyHeader;

  /**
   * The field is camel case but its resource id is R.id.ic_graph, so layout edits must keep that
   * underscored name.
   */
  public final ImageView icGraph;

  public final LinearLayout liveCook;

  public final FrameLayout liveCookContainer;

  /**
   * Likewise bound from R.id.no_sessions_found rather than from a camel-case id.
   */
  public final TextView noSessionsFound;

  public final FrameLayout progress;

  public final SwipeRefreshLayout pullToRefresh;

  public final TextView recipes;

  public final RecyclerView sessionList;

  public final TextView viewSessionName;

  private HistorySessionsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyListLayout, @NonNull TextView historyHeader,
      @NonNull ImageView icGraph, @NonNull LinearLayout liveCook,
      @NonNull FrameLayout liveCookContainer, @NonNull TextView noSessionsFound,
      @NonNull FrameLayout progress, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull TextView recipes, @NonNull RecyclerView sessionList,
      @NonNull TextView viewSessionName) {
    this.rootView = rootView;
    this.emptyListLayout = emptyListLayout;
    this.historyHeader = historyHeader;
    this.icGraph = icGraph;
    this.liveCook = liveCook;
    this.liveCookContainer = liveCookContainer;
    this.noSessionsFound = noSessionsFound;
    this.progress = progress;
    this.pullToRefresh = pullToRefresh;
    this.recipes = recipes;
    this.sessionList = sessionList;
    this.viewSessionName = viewSessionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistorySessionsBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id before searching, so a break leaves id naming the view that was
    // absent. For instance, if pullToRefresh is missing, id holds R.id.pullToRefresh, the message
    // names pullToRefresh, and recipes, sessionList and viewSessionName are never looked up.
    missingId: {
      id = R.id.emptyListLayout;
      LinearLayout emptyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyListLayout == null) {
        break missingId;
      }

      id = R.id.historyHeader;
      TextView historyHeader = ViewBindings.findChildViewById(rootView, id);
      if (historyHeader == null) {
        break missingId;
      }

      // The lookup type must match the layout. The generic lookup casts to ImageView on
      // assignment, so a different widget under this id throws ClassCastException instead of
      // breaking out.
      id = R.id.ic_graph;
      ImageView icGraph = ViewBindings.findChildViewById(rootView, id);
      if (icGraph == null) {
        break missingId;
      }

      id = R.id.liveCook;
      LinearLayout liveCook = ViewBindings.findChildViewById(rootView, id);
      if (liveCook == null) {
        break missingId;
      }

      id = R.id.liveCookContainer;
      FrameLayout liveCookContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveCookContainer == null) {
        break missingId;
      }

      id = R.id.no_sessions_found;
      TextView noSessionsFound = ViewBindings.findChildViewById(rootView, id);
      if (noSessionsFound == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recipes;
      TextView recipes = ViewBindings.findChildViewById(rootView, id);
      if (recipes == null) {
        break missingId;
      }

      id = R.id.sessionList;
      RecyclerView sessionList = ViewBindings.findChildViewById(rootView, id);
      if (sessionList == null) {
        break missingId;
      }

      id = R.id.viewSessionName;
      TextView viewSessionName = ViewBindings.findChildViewById(rootView, id);
      if (viewSessionName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails at this cast, after all the children have already
      // been found.
      return new HistorySessionsBinding((FrameLayout) rootView, emptyListLayout, historyHeader,
          icGraph, liveCook, liveCookContainer, noSessionsFound, progress, pullToRefresh, recipes,
          sessionList, viewSessionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
