package app.listeners2;

import com.pelnolio.iotconnect.graphs.ChamberGraphViewContainer;

// Shows the time selection indicator on the chamber graph container, animated or not depending on kind.
public final class ChamberGraphFloatRunner implements java.lang.Runnable {
 @java.lang.Override
 public final void run() {
  switch (this.kind) {
   case 0:
    // Kind 0 animates; every other value shows the indicator at once.
    ChamberGraphViewContainer.showTimeSelectionIndicatorAnimated(receiver, graphTime);
    break;
   default:
    ChamberGraphViewContainer.showTimeSelectionIndicatorInstant(receiver, graphTime);
    break;
  }
 }
 /**
  * The graph time is fixed when the runner is built, so a later change is not seen by an already
  * posted runner.
  */
 public ChamberGraphFloatRunner(final ChamberGraphViewContainer receiver, final float graphTime, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
  this .graphTime = graphTime;
 }
 
 public final float graphTime;
 public final ChamberGraphViewContainer receiver;
 public final int kind;
}
