/*
 * Opens a recorded cook in History and checks that the chamber and both probe graphs draw lines.
 * It then taps probe 2's number and waits for the probe page to show "two" before checking that
 * the page's own graph draws.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import android.widget.TextView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A session tapped in History opens its detail with lines for the chamber and each probe read; a probe's number opens its graph page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SessionDetailTest {
    @Test
    fun sessionDetailDrawsChamberAndProbes() {
        val session = RecordedCook.recordedCook()
        RecordedCook.openDetail(session)
        RecordedCook.showsChamberAndProbes()
        Phone.shoot(RecordedCook.main, "session-detail")
        val main = RecordedCook.main
        // The tap targets the number inside the probeTwo row, not the row itself.
        Phone.tap(main.findViewById<View>(R.id.probeTwo).findViewById(R.id.probeNumber))
        val page = Phone.await<View>(main, R.id.probePager, "probe graph page")
        // Waits for the pager to settle on probe 2 before its graph is checked. The safe call
        // covers a page whose number view is not there yet.
        Phone.until(main, "probe 2's page") { page.findViewById<TextView>(R.id.probeNumber)?.text == main.getString(R.string.two) }
        RecordedCook.shows(page.findViewById(R.id.probeGraphView), R.color.graphProbeBarColor, "probe 2's graph")
        Phone.shoot(main, "probe-graph-page")
    }
}
