package com.pelnolio.iotconnect.ui.home.probes

import android.view.View
import android.widget.TextView
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.byteArray
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer

/**
 * With the grill running and a probe in the meat, a tap on its tile opens the meat assistant; Beef,
 * Brisket applied to probe 1 names it and sets its goal in the grill's current session on the server, and the
 * tile shows them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class MeatAssistantTest {
    @Test
    fun cutAppliedToAProbeNamesItAndSetsItsGoalOnTheServer() {
        Phone.start()
        Phone.signIn()
        // This first activity only sets the grill up; the returned grill supplies the server id.
        val grill = Phone.setUpGrill(Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get())
        // the app opened again with the grill set up
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        // at the grill: running at 225 °F, probe 1 in the meat at 120 °F
        SimulatedGrill.write(1, GrillMode(GrillModeType.RUN, 225, 3).byteArray)
        // Probe one's reading, a big-endian short: 120.
        SimulatedGrill.write(16, ByteBuffer.allocate(2).putShort(120).array())
        val tile = await<View>(main, R.id.gridProbeOne, "probe tiles")
        // This is the local until below, with 20 s by default.
        until(main) { tile.findViewById<TextView>(R.id.probeTemp).text == "120" }
        tap(tile)

        tap(Phone.row(main, R.id.meatList, R.id.name, "Beef"))
        // The tap goes to the cut's text view, not to the whole row.
        tap(Phone.row(main, R.id.meatCuts, R.id.meatCutText, "Brisket").findViewById(R.id.meatCutText))
        // Probe one is chosen as the target before confirming.
        tap(main.findViewById(R.id.probeOneBox))
        Phone.shoot(main, "meat-assistant")
        tap(main.findViewById(R.id.confirm))

        until(main) { StandInServer.grills[grill._id]?.currentSession?.probeNames?.firstOrNull() == "Brisket" }
        // 203 is the brisket goal the assistant sends; it is checked only once the name has
        // arrived.
        assertEquals(203.toShort(), StandInServer.grills[grill._id]!!.currentSession!!.probeGoals.first())
        until(main) { tile.findViewById<TextView>(R.id.probeName).text == "Brisket" }
        // The tile shows the goal prefixed with "/ ".
        assertEquals("/ 203", tile.findViewById<TextView>(R.id.probeGoal).text.toString())
        Phone.shoot(main, "probe-named")
    }

    /**
     * seconds × 10 tries of about 100 ms each, then it fails.
     */
    private fun until(main: PelnoLioConnectActivity, seconds: Int = 20, done: () -> Boolean) {
        repeat(seconds * 10) { if (done()) return; Phone.idle(main); Thread.sleep(100) }
        throw AssertionError("not so within $seconds s")
    }
}
