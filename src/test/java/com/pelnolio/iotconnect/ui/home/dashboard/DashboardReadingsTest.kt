/*
 * Runs a pellet-grill dashboard on raw readings written into the simulated grill and checks each
 * value it shows. It then switches the units to Celsius through the menu and checks the same views
 * again. The menu path must be walked in order, since each await looks for a view on the screen
 * the tap before it opened.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.view.View
import android.widget.TextView
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.dial
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.short
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.shows
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * With the grill cooking at 225 °F smoke 3 (set at the grill), the dashboard follows its readings: the
 * chamber on the dial, set point and smoke under it, the probe's reading on its tile, a low pellet level warned
 * of; in °C once Display options say so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class DashboardReadingsTest {
    /**
     * Each step is null-safe, so a missing view or missing text gives null instead of throwing.
     */
    private fun PelnoLioConnectActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * The search starts from the gridProbeOne tile, so the text comes from probe one's own
     * probeTemp and not from the first probeTemp the activity finds.
     */
    private fun PelnoLioConnectActivity.probeOne() = findViewById<View>(R.id.gridProbeOne).findViewById<TextView>(R.id.probeTemp).text.toString()

    @Test
    fun dashboardFollowsTheGrillsReadings() {
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3))
        // The dial's center is expected to show this 221 as written, while the set point stays at
        // the 225 the dashboard was opened with.
        SimulatedGrill.write(6, short(221))
        SimulatedGrill.write(16, short(150))
        // This is a single byte rather than a short, and the test expects it to bring up the
        // low-pellets message.
        SimulatedGrill.write(4, byteArrayOf(15))

        shows(main, "221") { dial(main).centerText }
        shows(main, "Temp 225") { main.text(R.id.tempSetting) }
        shows(main, "Smoke 3") { main.text(R.id.smokeSetting) }
        shows(main, "150") { main.probeOne() }
        shows(main, main.getString(R.string.error_pellets_low)) { main.text(R.id.dialogMessage) }
        Phone.shoot(main, "pellets-low")
        // The pellet warning is answered before the menu is opened.
        tap(main.findViewById(R.id.dialogAction))

        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.displayOptionsText, "settings"))
        tap(await(main, R.id.displayCelsius, "display options"))
        // There is one back press, each followed by a second of idle time, for each of the three
        // screens opened on the way, which returns to the dashboard.
        repeat(3) { main.onBackPressed(); Phone.idle(main, 1000) }
        // This reading arrives after the switch, so in °C it should read (230 − 32) × 5/9 = 110.
        SimulatedGrill.write(6, short(230))
        shows(main, "110") { dial(main).centerText }
        // The 225 set point becomes 107.2 and the probe's 150 becomes 65.6, so the expected 107
        // and 66 mean rounding to the nearest degree.
        shows(main, "Temp 107") { main.text(R.id.tempSetting) }
        shows(main, "66") { main.probeOne() }
        Phone.shoot(main, "dashboard-celsius")
    }
}
