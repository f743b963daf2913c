package app.listeners2;

import com.pelnolio.iotconnect.graphs.ProbeGraphViewContainer;

// Shows the time selection indicator on the probe graph container, animated or not depending on kind.
public final class ProbeGraphContainerFloatRunnable implements Runnable {
 @Override
 public final void run() {
  switch (this.kind) {
   case 0:
    // Kind 0 animates; every other value shows the indicator at once.
    ProbeGraphViewContainer.showTimeSelectionIndicatorAnimated(receiver, graphTime);
    break;
   default:
    ProbeGraphViewContainer.showTimeSelectionIndicatorInstant(receiver, graphTime);
    break;
  }
 }
 /**
  * The graph time is captured at construction and never refreshed.
  */
 public ProbeGraphContainerFloatRunnable(final ProbeGraphViewContainer receiver, final float graphTime, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
  this .graphTime = graphTime;
 }
 
 public final float graphTime;
 public final ProbeGraphViewContainer receiver;
 public final int kind;
}
