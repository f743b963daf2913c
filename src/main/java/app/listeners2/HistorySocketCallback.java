/*
 * RxJava Action holding three untyped references that are cast only when run, so their real types
 * depend on kind. Kind 0 expects a HistorySessionsVG, a View and a HistorySessionsXml; any other
 * kind expects a WebSocketInterface and two strings.
 */
package app.listeners2;

import android.view.View;

import com.pelnolio.iotconnect.graphs.HistorySessionsVG;
import com.pelnolio.iotconnect.layouts.HistorySessionsXml;
import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.rx.okhttp.WebSocketInterface;

import io.reactivex.rxjava3.functions.Action;

public final class HistorySocketCallback implements Action {
 @java.lang.Override
 public final void run() {
  switch (this.kind) {
   case 0:
    // Because the casts happen here, building the callback with arguments in the wrong order fails
    // only when it runs, with a ClassCastException.
    HistorySessionsVG.onSessionDeleted((HistorySessionsVG)holder, (View)action, (HistorySessionsXml)target);
    break;
   default:
    // In this case target is the socket and holder and action are both strings, roles unlike those
    // in kind 0.
    SocketsKt.c((WebSocketInterface)target, (String)holder, (String)action);
    break;
  }
 }
 public HistorySocketCallback(final java.lang.Object target, final java.lang.Object holder, final java.lang.Object action, final int kind) {
  this.kind = kind;
  this .target = target;
  this .holder = holder;
  this .action = action;
 }
 
 public final java.lang.Object target;
 public final java.lang.Object action;
 public final int kind;
 public final java.lang.Object holder;
}
