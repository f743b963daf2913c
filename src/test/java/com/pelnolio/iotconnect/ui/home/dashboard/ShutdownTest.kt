/*
 * Sets a pellet grill to 225 °F and sends Shut down from the menu, confirmed on its sheet, then
 * checks that the grill reaches STANDBY. A second Shut down must then give the not-running message
 * instead. Both requests open the menu the same way, through one helper.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.view.View
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.dashboard.Dash.grillMode
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Menu Shut down while the grill cooks: the sheet's Shutdown puts the grill in STANDBY; then the menu says it is not running. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ShutdownTest {
    /**
     * Opens the menu from the dashboard and taps the shutdown item's menuItemContainer child
     * rather than the item view itself.
     */
    private fun menuShutdown(main: com.pelnolio.iotconnect.PelnoLioConnectActivity) {
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuShutdown, "menu").findViewById(R.id.menuItemContainer))
    }

    @Test
    fun shutdownPutsTheGrillInStandby() {
        val main = Dash.open(GrillMode(GrillModeType.RUN, 225, 3))
        Dash.shows(main, "Temp 225") { main.findViewById<android.widget.TextView>(R.id.tempSetting)?.text?.toString() }
        val sheet = main.findViewById<View>(R.id.confirmShutdown)
        // The sheet counts as hidden while its top edge is at or below the bottom of its parent,
        // so it must not be up before the menu asks for it.
        assertTrue("shutdown sheet shown unasked", sheet.top >= (sheet.parent as View).height)
        menuShutdown(main)
        // Half a second of idle time lets the sheet come up before it is shot and its Shutdown
        // button is tapped.
        Phone.idle(main, 500)
        Phone.shoot(main, "confirm-shutdown")
        tap(main.findViewById(R.id.shutdown))
        val standby = GrillMode(GrillModeType.STANDBY)
        assertEquals(standby, grillMode(main, standby))

        // After standby, the set-point line shows the inactive text instead of a temperature.
        Dash.shows(main, main.getString(R.string.tempNullOrInactive)) { main.findViewById<android.widget.TextView>(R.id.tempSetting)?.text?.toString() }
        menuShutdown(main)
        assertTrue("not running message", Dash.showsText(main, main.getString(R.string.grill_not_running)))
        Phone.shoot(main, "grill-not-running")
    }
}
