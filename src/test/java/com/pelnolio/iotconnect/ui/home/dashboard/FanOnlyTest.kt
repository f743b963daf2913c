package com.pelnolio.iotconnect.ui.home.dashboard

import android.widget.TextView
import com.pelnolio.CookSession
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.angle
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.dial
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.drag
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.grillMode
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.sheetButton
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.shows
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 21: on a grill with fan mode cooking at 225 °F, the dial's fan position confirmed on the pellet sheet sets
 * the grill to FAN at the fan level; on the fan dashboard, an alert goal goes to the grill's current session on
 * the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class FanOnlyTest {
    @Test
    fun fanOnlyReachesTheGrillAndItsAlertGoalTheServer() {
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3), Dash.model("CAPX"))
        val grill = StandInServer.grills[main.kitchen.currentGrill!!.grill._id]!!
        StandInServer.grills.put(grill.copy(currentSession = CookSession(grill = grill._id)))
        val confirm = main.getString(R.string.label_confirm)
        shows(main, "Temp 225") { main.findViewById<TextView>(R.id.tempSetting)?.text?.toString() }

        tap(await(main, R.id.dashboardTabLeft, "temperature tab"))
        drag(main, dial(main), 60.0, 30.0, 1.0)
        Phone.shoot(main, "confirm-fan-only")
        tap(sheetButton(main, confirm))
        val fan = GrillMode(GrillModeType.FAN, fanLevel = 5)
        assertEquals(fan, grillMode(main, fan))

        await<TextView>(main, R.id.alertGoalSetting, "fan dashboard")
        tap(await(main, R.id.dashboardTabLeft, "alert tab"))
        drag(main, dial(main), 5.0, 50.0, angle(dial(main), 202.0))
        Phone.shoot(main, "confirm-alert-goal")
        tap(sheetButton(main, confirm))
        repeat(100) { if (StandInServer.grills[grill._id]?.currentSession?.chamberAlert != 200.toShort()) { Phone.idle(main); Thread.sleep(100) } }
        assertEquals(200.toShort(), StandInServer.grills[grill._id]?.currentSession?.chamberAlert)
        Phone.shoot(main, "fan-dashboard")
    }
}
