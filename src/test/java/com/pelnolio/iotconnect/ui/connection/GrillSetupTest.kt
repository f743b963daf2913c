/*
 * Adds the simulated grill through the device screens: search, grill row, HomeNet network,
 * password, then a name. The steps run in that order because each screen leads to the next. The
 * server is then checked through the sign-in token: the grill must be under the user with the
 * given name. Finally the grill is deleted from its options dialog, and the test waits until the
 * server no longer lists it.
 */
package com.pelnolio.iotconnect.ui.connection

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.iotgrill.Phone.until
import com.pelnolio.standin.StandInServer
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Through the app's screens: a signed-in user adds the simulated grill from
 * Device(s) (search, pick it, pick a Wi-Fi network, password, name), then deletes it there through its options.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GrillSetupTest {
    @Test
    fun grillAddedByHandThenDeleted() {
        Phone.start()
        val token = Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menu_device, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.addNewDevice, "device management"))
        tap(await<View>(main, R.id.searchForDevice, "search screen").also { shoot(main, "search") })

        tap(Phone.row(main, R.id.devicesLayout, R.id.deviceName, SimulatedGrill.NAME).also { shoot(main, "grills-found") })
        tap(Phone.row(main, R.id.networks, R.id.wifiName, "HomeNet").also { shoot(main, "networks") })
        await<TextView>(main, R.id.grillWifiPassword, "password").text = "hunter22"
        shoot(main, "password")
        // Confirm sends the network and password to the grill.
        tap(main.findViewById(R.id.confirm))

        // A limit of 60 instead of the default, as provisioning the grill takes longer than a
        // screen change.
        val name = await<TextView>(main, R.id.newGrillName, "name screen", 60)
        val grillId = "240AC45E1B30"
        // single() throws unless characteristic 34 holds exactly one byte. That byte must equal
        // the WEBSOCKET status value.
        assertEquals(WiFiConnectionStatus.WEBSOCKET.value, SimulatedGrill.read(34.toByte()).single())
        assertTrue(grillId in StandInServer.userOf(token)!!.grills)
        shoot(main, "name")
        name.text = "Patio Smoker"
        tap(main.findViewById(R.id.confirm))
        await<View>(main, R.id.mainDashboard, "dashboard after naming")
        // The name typed on the last screen must be stored on the server's grill record.
        assertEquals("Patio Smoker", StandInServer.grills[grillId]!!.name)

        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menu_device, "menu").findViewById(R.id.menuItemContainer))
        val listed = Phone.row(main, R.id.devicesList, R.id.deviceName, "Patio Smoker")
        shoot(main, "devices")
        // The options button is inside the listed row, so the right grill is deleted.
        tap(listed.findViewById(R.id.deviceOptions))
        Phone.idle(main)
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // Polled, because the deletion reaches the server asynchronously after OK.
        until(main, "grill removed from the user's grills") { grillId !in StandInServer.userOf(token)!!.grills }
    }
}
