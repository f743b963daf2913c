package com.pelnolio.iotconnect.ui.home.dashboard

import android.widget.Button
import android.widget.TextView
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
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * On a grill with fan mode cooking at 225 °F, the dial's fan position confirmed on the pellet sheet sets
 * the grill to FAN at the fan level; the fan dashboard's dial shows that level and asks nothing until it is moved;
 * an alert goal goes to the current session the server started for the cook, and shows on its label.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class FanOnlyTest {
    @Test
    fun fanOnlyReachesTheGrillAndItsAlertGoalTheServer() {
        // The model reading is written before the activity starts, so the app knows the model from
        // its first read.
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3), Dash.model("CAPX"))
        // The server's record of the grill the app has selected; only its _id is used later.
        val grill = StandInServer.grills[main.kitchen.currentGrill!!.grill._id]!!
        val confirm = main.getString(R.string.label_confirm)
        shows(main, "Temp 225") { main.findViewById<TextView>(R.id.tempSetting)?.text?.toString() }

        tap(await(main, R.id.dashboardTabLeft, "temperature tab"))
        // Ends at 1°, just clockwise of the top, which angle() maps to the bottom of the dial's
        // range.
        drag(main, dial(main), 60.0, 30.0, 1.0)
        Phone.shoot(main, "confirm-fan-only")
        tap(sheetButton(main, confirm))
        val fan = GrillMode(GrillModeType.FAN, fanLevel = 5)
        assertEquals(fan, grillMode(main, fan))

        val label = await<TextView>(main, R.id.alertGoalSetting, "fan dashboard")
        shows(main, "5") { dial(main).centerText }
        Phone.shoot(main, "fan-dashboard")
        // Passes whether the button is missing (null) or hidden: nothing is asked.
        assertNotEquals(true, main.findViewById<Button>(R.id.first_button)?.isShown)
        // Goes counter-clockwise from the top in steps of at most 30° until it reaches level 3's
        // angle.
        drag(main, dial(main), 355.0, 345.0, 335.0, 320.0, 290.0, 260.0, angle(dial(main), 3.0))
        Phone.shoot(main, "confirm-fan-speed")
        tap(sheetButton(main, confirm))
        assertEquals(GrillMode(GrillModeType.FAN, fanLevel = 3), grillMode(main, GrillMode(GrillModeType.FAN, fanLevel = 3)))

        tap(await(main, R.id.dashboardTabLeft, "alert tab"))
        // Dragged to 202's angle, yet the goal that reaches the server is 200.
        drag(main, dial(main), 5.0, 50.0, angle(dial(main), 202.0))
        Phone.shoot(main, "confirm-alert-goal")
        tap(sheetButton(main, confirm))
        repeat(100) { if (StandInServer.grills[grill._id]?.currentSession?.chamberAlert != 200.toShort()) { Phone.idle(main); Thread.sleep(100) } }
        assertEquals(200.toShort(), StandInServer.grills[grill._id]?.currentSession?.chamberAlert)
        // A fixed wait of about 1.5 s for the grill's next readings, which the label follows.
        repeat(15) { Phone.idle(main); Thread.sleep(100) }  // the grill's next readings
        assertEquals(main.getString(R.string.alert_goal_setting, "200"), label.text.toString())
        Phone.shoot(main, "alert-goal-set")
    }
}
