/*
 * Click listener for the cook session detail screen: kind 0 forwards the tapped view to the right
 * action handler and every other kind to the start action handler, passing the stored screen
 * along.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.CookSessionDetailVG;

public final class CookSessionClickListener implements android.view.View.OnClickListener {
 @java.lang.Override
 public final void onClick(final android.view.View it) {
  switch (this.kind) {
   case 0:
    CookSessionDetailVG.onRightActionClick(receiver, it);
    break;
   default:
    CookSessionDetailVG.onStartActionClick(receiver, it);
    break;
  }
 }
 public CookSessionClickListener(final CookSessionDetailVG receiver, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
 }
 
 public final CookSessionDetailVG receiver;
 public final int kind;
}
