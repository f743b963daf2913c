/*
 * Routes header taps on the cook session detail screen to one of four static handlers, each
 * receiving the same graph update callback, the layout binding and the tapped view. One class
 * serves all four headers, told apart by kind.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.CookSessionDetailVG;
import com.pelnolio.iotconnect.layouts.CookSessionDetailXml;

// Header click handlers of the cook session detail screen; kind selects the header.
public final class CookSessionFunctionClickListener implements android.view.View.OnClickListener {
 @java.lang.Override
 public final void onClick(final android.view.View it) {
  // Kinds 0 to 2 pick the first three headers; any other value, including 3, selects the fourth.
  switch (this.kind) {
   case 0:
    CookSessionDetailVG.onFirstHeaderClick(updateGraph, vb, it);
    break;
   case 1:
    CookSessionDetailVG.onSecondHeaderClick(updateGraph, vb, it);
    break;
   case 2:
    CookSessionDetailVG.onThirdHeaderClick(updateGraph, vb, it);
    break;
   default:
    CookSessionDetailVG.onFourthHeaderClick(updateGraph, vb, it);
    break;
  }
 }
 public CookSessionFunctionClickListener(final kotlin.jvm.functions.Function1 updateGraph, final CookSessionDetailXml vb, final int kind) {
  this.kind = kind;
  this .updateGraph = updateGraph;
  this .vb = vb;
 }
 
 /**
  * Kotlin one-argument function passed unchanged to the header handler; this class never invokes
  * it itself.
  */
 public final kotlin.jvm.functions.Function1 updateGraph;
 public final CookSessionDetailXml vb;
 public final int kind;
}
