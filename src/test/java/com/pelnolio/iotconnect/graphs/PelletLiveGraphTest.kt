/*
 * Starts a cook at a pellet grill and lets it run for over half a minute. It then opens the
 * dashboard's Graph tab and checks that the chamber graph and probe one's graph each draw a line
 * in their bar colour. RecordedCook.shows is borrowed for the pixel checks, which is why main is
 * handed to it.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** On a pellet grill, a cook started at the grill, which the server records, is drawn from the dashboard's Graph tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PelletLiveGraphTest {
    @Test
    fun cookStartedAtTheGrillIsDrawnFromTheGraphTab() {
        // Dash.open signs in, sets up the simulated grill and writes this mode to the grill's
        // characteristic 1.
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3))
        // Each value goes to the grill as a two-byte big-endian short through Dash.short.
        SimulatedGrill.write(6, Dash.short(190))
        SimulatedGrill.write(16, Dash.short(95))
        // 320 rounds of at least 100 ms each add up to at least 32 s of cooking.
        repeat(320) { Phone.idle(main); Thread.sleep(100) }  // half a minute of cooking: the graph's next 30 s step
        Phone.shoot(main, "pellet-dashboard")
        tap(await(main, R.id.dashboardTabRight, "Graph tab"))
        // recordedCook is never called here, so the lateinit main must be set before shows reads
        // it. Otherwise shows throws UninitializedPropertyAccessException.
        RecordedCook.main = main
        RecordedCook.shows(await(main, R.id.chamberGraph, "chamber graph"), R.color.graphChamberBarColor, "chamber graph")
        val probeOne = main.findViewById<View>(R.id.probeStackLayout).findViewById<View>(R.id.probeOne)
        RecordedCook.shows(probeOne.findViewById(R.id.probeGraphView), R.color.graphProbeBarColor, "probe graph")
        Phone.shoot(main, "pellet-live-graph")
    }
}
