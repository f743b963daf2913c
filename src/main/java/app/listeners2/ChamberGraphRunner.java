/*
 * Gives the chamber graph container one Runnable class for several deferred steps. Each posted job
 * stores only the container and an integer kind, and run forwards to a static handler. The kind is
 * fixed at construction, so an instance always performs the same step.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.ChamberGraphViewContainer;

// Runs one of the chamber graph container's posted updates, chosen by kind.
public final class ChamberGraphRunner implements java.lang.Runnable {
 @java.lang.Override
 public final void run() {
  // Kinds 0 to 5 each name one step; any other value, including negative ones, falls to
  // applyPendingLayout.
  switch (this.kind) {
   case 0:
    ChamberGraphViewContainer.applyTempScaleWidth(receiver);
    break;
   case 1:
    ChamberGraphViewContainer.applyBarHeight(receiver);
    break;
   case 2:
    ChamberGraphViewContainer.applyBarWidth(receiver);
    break;
   case 3:
    ChamberGraphViewContainer.applyTempScaleTextSize(receiver);
    break;
   case 4:
    ChamberGraphViewContainer.applySmokeScaleWidth(receiver);
    break;
   case 5:
    ChamberGraphViewContainer.hideTimeSelectionIndicator(receiver);
    break;
   default:
    ChamberGraphViewContainer.applyPendingLayout(receiver);
    break;
  }
 }
 public ChamberGraphRunner(final ChamberGraphViewContainer receiver, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
 }
 
 public final ChamberGraphViewContainer receiver;
 public final int kind;
}
