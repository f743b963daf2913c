/*
 * Drives the app as a person would: signs in, sets up the simulated grill on HomeNet, then opens
 * menu, Settings and Connection, waits for the current network, and opens Change network to find
 * HomeNet listed, saving a screenshot of each screen.
 */
package com.pelnolio.iotconnect.ui.settings

import android.view.View
import android.widget.TextView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Settings → Connection shows the grill's network, and "Change network" lists the networks it sees. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ConnectionSettingsTest {
    @Test
    fun showsTheNetworkAndListsOthers() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        Phone.setUpGrill(main)
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.connectionText, "settings"))
        val current = await<TextView>(main, R.id.currentNetwork, "connection settings")
        // Polls at most 100 times, each idling the app and sleeping 100 ms; it never fails by
        // itself, so a wrong name is caught by the assertion after the screenshot.
        repeat(100) { if (current.text.toString() != "HomeNet") { Phone.idle(main); Thread.sleep(100) } }
        shoot(main, "connection")
        assertEquals("HomeNet", current.text.toString())
        tap(main.findViewById(R.id.changeNetwork))
        // Serves only as an assertion: row throws if no shown HomeNet row appears within 20 s.
        Phone.row(main, R.id.networks, R.id.wifiName, "HomeNet")
        shoot(main, "change-network")
    }
}
