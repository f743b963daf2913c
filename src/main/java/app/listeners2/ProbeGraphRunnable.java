/*
 * Runnable for the probe graph view: kind 0 calls onParentLaidOut, 1 calls onGraphSettingsSet, and
 * any other value calls onProcessedDataDrawn, even though default is written first.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.ProbeGraphView;

public final class ProbeGraphRunnable implements Runnable {
 @Override
 public final void run() {
  switch (this.kind) {
   default:
    ProbeGraphView.onProcessedDataDrawn(receiver);
    break;
   case 0:
    ProbeGraphView.onParentLaidOut(receiver);
    break;
   case 1:
    ProbeGraphView.onGraphSettingsSet(receiver);
    break;
  }
 }
 public ProbeGraphRunnable(final ProbeGraphView receiver, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
 }
 
 public final ProbeGraphView receiver;
 public final int kind;
}
