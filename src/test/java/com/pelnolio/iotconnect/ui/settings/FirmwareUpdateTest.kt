/*
 * Installs both firmware updates from Settings → System updates and checks that the simulated
 * grill holds each new version, then reopens the screen to see both parts reported up to date with
 * neither update button enabled.
 */
package com.pelnolio.iotconnect.ui.settings

import android.view.View
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.iotgrill.Phone.until
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Wi-Fi and controller updates the server offers, installed from Settings → System updates;
 * opened again, the screen shows the grill up to date.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class FirmwareUpdateTest {
    /**
     * Shared path from the dashboard to System updates; each await waits up to 20 s for its view
     * to be shown before it is tapped.
     */
    private fun openSystemUpdates(main: PelnoLioConnectActivity) {
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.systemText, "settings"))
    }

    @Test
    fun updatesInstalledFromSystemUpdatesLeaveTheGrillUpToDate() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        Phone.setUpGrill(main)
        openSystemUpdates(main)
        // Each triple is the update button, the id the simulated grill is read at after the
        // install, and the version expected there; Wi-Fi is installed before the controller.
        for ((button, id, version) in listOf(Triple(R.id.wifiUpdateAvailable, 49, "2.2.0"), Triple(R.id.mcuUpdateAvailable, 48, "1.5.0"))) {
            val update = await<View>(main, button, "update button")
            // The button can be shown while still disabled, and tap asserts it is enabled, so this
            // waits first.
            until(main, "update offered") { update.isEnabled }
            shoot(main, "system-updates")
            tap(update)
            await<View>(main, R.id.updateProgress, "update progress")
            shoot(main, "installing-update")
            // The progress view leaving the hierarchy marks the install as finished; only then is
            // the grill's stored version compared.
            until(main, "update installed") { main.findViewById<View>(R.id.updateProgress) == null }
            assertEquals(version, String(SimulatedGrill.read(id.toByte())))
        }
        // Leaves and reopens System updates so the up-to-date state is checked on a fresh visit to
        // the screen.
        tap(main.findViewById(R.id.back))
        tap(await(main, R.id.systemText, "settings"))
        await<View>(main, R.id.wifiUpToDate, "Wi-Fi up to date")
        await<View>(main, R.id.mcuUpToDate, "controller up to date")
        shoot(main, "system-up-to-date")
        // The or makes the assertion fail if either button is still enabled.
        assertFalse(main.findViewById<View>(R.id.wifiUpdateAvailable).isEnabled || main.findViewById<View>(R.id.mcuUpdateAvailable).isEnabled)
    }
}
