/*
 * Packs the probe graph container's deferred steps into one Runnable class keyed by kind, so a
 * caller can post a step with just the container and a number.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.ProbeGraphViewContainer;

// Runs one of the probe graph container's posted updates, chosen by kind.
public final class ProbeGraphContainerRunnable implements Runnable {
 @Override
 public final void run() {
  // The default label sits between cases but matches only unlisted values, so kinds 0 to 4 each
  // reach their own case and any other kind runs applyPendingLayout.
  switch (this.kind) {
   case 4:
    ProbeGraphViewContainer.applyBarWidth(receiver);
    break;
   case 0:
    ProbeGraphViewContainer.applyBarHeight(receiver);
    break;
   case 3:
    ProbeGraphViewContainer.applyTimelineTextSize(receiver);
    break;
   case 1:
    ProbeGraphViewContainer.applyTempScaleTextSize(receiver);
    break;
   default:
    ProbeGraphViewContainer.applyPendingLayout(receiver);
    break;
   case 2:
    ProbeGraphViewContainer.hideTimeSelectionIndicator(receiver);
    break;
  }
 }
 public ProbeGraphContainerRunnable(final ProbeGraphViewContainer receiver, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
 }
 
 public final ProbeGraphViewContainer receiver;
 public final int kind;
}
