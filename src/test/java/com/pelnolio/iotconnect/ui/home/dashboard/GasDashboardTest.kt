/*
 * Opens the dashboard for a grill reporting the DAPX model with no grill mode, then checks two
 * effects on the server. A tap on the center tab must give the grill a current session, and a goal
 * dragged on the dial and confirmed must become that session's chamber alert. Server state is
 * polled through a helper that idles the activity between tries instead of being read once.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.angle
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.dial
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.drag
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.sheetButton
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A grill reporting the gas model gets the gas dashboard; its record tab starts the grill's current
 * session on the server, and a chamber goal confirmed on the dial becomes that session's alert.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GasDashboardTest {
    /**
     * Calls read up to 100 times, idling the activity and sleeping 100 ms between tries, and
     * returns the first non-null result. After about 10 s it returns one last read, which may
     * still be null, and the caller's assertion then decides the outcome.
     */
    private fun <T> server(main: com.pelnolio.iotconnect.PelnoLioConnectActivity, read: () -> T?): T? {
        repeat(100) { read()?.let { return it }; Phone.idle(main); Thread.sleep(100) }
        return read()
    }

    @Test
    fun gasDashboardRecordsAndSetsTheChamberGoal() {
        val main = Dash.open(null, Dash.model("DAPX"))
        val grillId = main.kitchen.currentGrill!!.grill._id
        // goalTempSetting is awaited as the sign that the gas dashboard is the one that loaded.
        await<View>(main, R.id.goalTempSetting, "gas dashboard")
        Phone.shoot(main, "gas-dashboard")

        tap(await(main, R.id.dashboardTabCenter, "record tab"))
        assertNotNull("recording", server(main) { StandInServer.grills[grillId]?.currentSession })

        // The left tab's first child must reach full opacity, compared as the Float's string
        // "1.0", before the tab is tapped.
        Dash.shows(main, "1.0") { main.findViewById<android.view.ViewGroup>(R.id.dashboardTabLeft)?.getChildAt(0)?.alpha?.toString() }
        tap(main.findViewById(R.id.dashboardTabLeft))
        drag(main, dial(main), 5.0, 50.0, angle(dial(main), 227.0))
        Phone.shoot(main, "confirm-chamber-goal")
        tap(sheetButton(main, main.getString(R.string.label_confirm)))
        // takeIf keeps the read null until the alert equals 225, so polling goes on past any
        // earlier alert value.
        assertEquals(225.toShort(), server(main) { StandInServer.grills[grillId]?.currentSession?.chamberAlert?.takeIf { it == 225.toShort() } })
    }
}
