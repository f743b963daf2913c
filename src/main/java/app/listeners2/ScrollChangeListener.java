/*
 * Forwards scroll events to a graph container with all five Android scroll arguments unchanged.
 * The container is stored as a FrameLayout and cast again on each event.
 */
package app.listeners2;

import com.pelnolio.iotconnect.graphs.ChamberGraphViewContainer;
import com.pelnolio.iotconnect.graphs.ProbeGraphViewContainer;

// Forwards scroll changes to the chamber (kind 0) or probe graph container.
public final class ScrollChangeListener implements android.view.View.OnScrollChangeListener {
 @java.lang.Override
 public final void onScrollChange(final android.view.View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
  switch (this.kind) {
   case 0:
    // Kind 0 requires a ChamberGraphViewContainer and any other kind a ProbeGraphViewContainer; a
    // mismatch throws ClassCastException on the first scroll, not at construction.
    ChamberGraphViewContainer.onGraphScrolled((ChamberGraphViewContainer)layout, v, scrollX, scrollY, oldScrollX, oldScrollY);
    break;
   default:
    ProbeGraphViewContainer.onGraphScrolled((ProbeGraphViewContainer)layout, v, scrollX, scrollY, oldScrollX, oldScrollY);
    break;
  }
 }
 public ScrollChangeListener(final android.widget.FrameLayout layout, final int kind) {
  this.kind = kind;
  this .layout = layout;
 }
 
 public final android.widget.FrameLayout layout;
 public final int kind;
}
