/*
 * Routes header taps on the live cook graph detail screen, giving the graph update callback, the
 * screen and the tapped view to one of four static handlers. The cases are listed out of order,
 * but matching is by value: 0, 1 and 2 pick the first three headers and anything else the fourth.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.LiveCookGraphDetailVG;

// Header click handlers of the live cook graph detail screen; kind selects the header.
public final class LiveCookGraphDetailClickListener implements android.view.View.OnClickListener {
 @java.lang.Override
 public final void onClick(final android.view.View it) {
  switch (this.kind) {
   case 2:
    LiveCookGraphDetailVG.onThirdHeaderClick(updateGraph, vb, it);
    break;
   case 1:
    LiveCookGraphDetailVG.onSecondHeaderClick(updateGraph, vb, it);
    break;
   case 0:
    LiveCookGraphDetailVG.onFirstHeaderClick(updateGraph, vb, it);
    break;
   default:
    LiveCookGraphDetailVG.onFourthHeaderClick(updateGraph, vb, it);
    break;
  }
 }
 /**
  * Here vb is the screen object itself, not a layout binding as in the cook session header
  * listener.
  */
 public LiveCookGraphDetailClickListener(final kotlin.jvm.functions.Function1 updateGraph, final LiveCookGraphDetailVG vb, final int kind) {
  this.kind = kind;
  this .updateGraph = updateGraph;
  this .vb = vb;
 }
 
 public final kotlin.jvm.functions.Function1 updateGraph;
 public final LiveCookGraphDetailVG vb;
 public final int kind;
}
