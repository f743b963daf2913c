package com.pelnolio.iotconnect.ui.home.dashboard

import android.widget.TextView
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.byteArray
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.angle
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.dial
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.drag
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.grillMode
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.sheetButton
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * With the grill cooking at 225 °F smoke 3, a set point dragged on the dial and confirmed reaches the
 * grill as RUN, a second one with a smoke level from the smoke dial too, and the dial's top end as HIGH; a smoke
 * level and then the low smoke mark reach it as that preset.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SetPointTest {
    /** Once the dashboard shows [setting]: Temp, the dial dragged through [angles], [more], Confirm; what the grill is set to. */
    private fun setPoint(main: PelnoLioConnectActivity, setting: String, expected: GrillMode, shot: String,
                         angles: (GrillDial) -> DoubleArray, more: () -> Unit = {}): GrillMode {
        // Each step starts from the set point the grill reported back, not from the previous drag.
        Dash.shows(main, setting) { main.findViewById<TextView>(R.id.tempSetting)?.text?.toString() }
        tap(await(main, R.id.dashboardTabLeft, "temperature tab"))
        // Angles are computed from the dial shown now, because angle() depends on its range.
        drag(main, dial(main), *angles(dial(main)))
        more()
        Phone.shoot(main, shot)
        tap(sheetButton(main, main.getString(R.string.label_confirm)))
        // Returns the grill's actual mode, so a mismatch shows in the caller's assertEquals.
        return grillMode(main, expected)
    }

    @Test
    fun setPointsSmokeAndHighReachTheGrill() {
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3))
        val run250 = GrillMode(GrillModeType.RUN, 250, 3)
        // Dragged to 252's angle, the grill gets 250; smoke stays at 3.
        assertEquals(run250, setPoint(main, "Temp 225", run250, "confirm-temperature", { doubleArrayOf(angle(it, 252.0)) }))

        val run300 = GrillMode(GrillModeType.RUN, 300, 5)
        // Through `more`, the set-smoke button opens the smoke dial, and 5.5's angle gives smoke
        // 5.
        assertEquals(run300, setPoint(main, "Temp 250", run300, "confirm-temperature-and-smoke", { doubleArrayOf(angle(it, 302.0)) }) {
            tap(sheetButton(main, main.getString(R.string.label_set_smoke)))
            drag(main, dial(main), angle(dial(main), 5.5))
        })

        val high = GrillMode(GrillModeType.HIGH)
        // Raw angles, not values: the drag goes clockwise through 359° and across the top to 1°,
        // past the range's end.
        assertEquals(high, setPoint(main, "Temp 300", high, "confirm-high", { doubleArrayOf(300.0, 340.0, 359.0, 1.0) }))

        // set back at the grill; then a smoke level from the smoke dial and the low smoke mark from the temperature dial
        SimulatedGrill.write(1, GrillMode(GrillModeType.RUN, 225, 3).byteArray)
        Dash.shows(main, "Temp 225") { main.findViewById<TextView>(R.id.tempSetting)?.text?.toString() }
        tap(await(main, R.id.dashboardTabCenter, "smoke tab"))
        // The smoke picked here does not survive: with the low smoke mark the grill gets the
        // preset, 160 and smoke 2.
        drag(main, dial(main), angle(dial(main), 4.5))
        tap(sheetButton(main, main.getString(R.string.label_set_temp)))
        // 152's angle lands on the low smoke mark.
        drag(main, dial(main), angle(dial(main), 152.0))
        Phone.shoot(main, "confirm-smoke-and-low-smoke")
        tap(sheetButton(main, main.getString(R.string.label_confirm)))
        val lowSmoke = GrillMode(GrillModeType.RUN, 160, 2)
        assertEquals(lowSmoke, grillMode(main, lowSmoke))
    }
}
