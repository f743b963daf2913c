package com.pelnolio.iotconnect.ui.migration

import android.view.View
import android.widget.TextView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import com.polidea.rxandroidble3.SimulatedOldGrill
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class MigrationTest {
    /**
     * Through the app's screens: from Device(s) → Add new device → Search, the old grill is tapped, its Wi-Fi
     * checked, a network and its password sent, the update posts its MAC to the server, and after the manual steps
     * the new system is connected and claimed for the user.
     */
    @Test
    fun oldGrillMigratedToTheNewSystem() {
        Phone.start()
        // The returned token is kept so the server's record of this user can be looked up at the
        // end.
        val token = Phone.signIn("migrate@example.com")
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menu_device, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.addNewDevice, "device management"))
        tap(await(main, R.id.searchForDevice, "search screen"))
        // The device list row is chosen by the simulated old grill's advertised name.
        tap(Phone.row(main, R.id.devicesLayout, R.id.deviceName, SimulatedOldGrill.NAME))
        await<View>(main, R.id.instructions, "Wi-Fi check")
        shoot(main, "migration-check-wifi")

        val network = Phone.row(main, R.id.wifiList, R.id.wifiName, "HomeNet")
        shoot(main, "migration-networks")
        tap(network.findViewById(R.id.wifiName))
        await<TextView>(main, R.id.wifiPass, "credentials").text = "hunter22"
        shoot(main, "migration-credentials")
        tap(main.findViewById(R.id.submitButton))

        // The update step gets a longer wait, 40, than the other awaits.
        val updated = await<View>(main, R.id.updateSuccessful, "update step", 40)
        shoot(main, "migration-update")
        // Polls up to 700 times, 100 ms apart (about 70 s), until the update button is enabled. It
        // does not fail by itself, so the log assertion and the tap that follow catch a timeout.
        repeat(700) { if (!updated.isEnabled) { Phone.idle(main); Thread.sleep(100) } }
        // The server log must contain the migration entry that names the old grill's MAC.
        assertTrue("Migrate old grill 240AC43D7AC0" in StandInServer.log())
        tap(updated)
        tap(await<View>(main, R.id.continueButton, "manual steps").also { shoot(main, "migration-manual") })
        await<View>(main, R.id.informationText, "connect to the new system")
        shoot(main, "migration-connect")

        await<View>(main, R.id.newGrillName, "name screen", 40)
        // The claim is checked on the server: the user behind the sign-in token must own the new
        // system's id.
        assertTrue("240AC45E1B30" in StandInServer.userOf(token)!!.grills)
        shoot(main, "migration-name")
    }
}
