/*
 * Exercises the grill's Bluetooth jobs under Robolectric against SimulatedGrill: reading model and
 * firmware, setting the mode, Wi-Fi setup with credentials split over packets, firmware update
 * progress, claiming through the StandInServer login, Wi-Fi scanning and scanning for grills. Each
 * test either builds a RemoteGrillV2 directly on the simulated grill's BLE device or calls an
 * extension function on a bare ActivityAccess. Before every test, setup sets the static
 * application context, starts Phone and grants the scan and location permissions.
 */
package com.pelnolio.sdk

import android.Manifest
import android.app.Activity
import android.content.Context
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.WifiScanResult
import com.pelnolio.api.LiveApi
import com.pelnolio.api.UserSession
import com.pelnolio.standin.StandInServer
import com.lightningkite.lightningserver.auth.EmailPinLogin
import com.pelnolio.iotconnect.GrillBleDevice
import com.pelnolio.iotconnect.utilities.remoteRequiresUpdate
import com.lightningkite.rx.android.staticApplicationContext
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.pelnolio.iotgrill.Phone
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import com.polidea.rxandroidble3.SimulatedGrill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The grill jobs over Bluetooth, against the stand-in radio's simulated grill. */
@RunWith(RobolectricTestRunner::class)
class GrillOverBleTest {
    /**
     * An ActivityAccess over a Robolectric activity that is built but taken through no lifecycle
     * step; back presses do nothing.
     */
    private val access = object : ActivityAccess {
        override val activity: Activity = Robolectric.buildActivity(Activity::class.java).get()
        override val context: Context get() = activity
        override fun performBackPress() {}
    }

    @Before
    fun phone() {
        staticApplicationContext = RuntimeEnvironment.getApplication()
        Phone.start()
        // Granted to the Robolectric application before each test, ahead of any scan or
        // connection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun appConnectorReadsModelAndFirmwareAndSetsTheMode() {
        val remote = RemoteGrillV2(GrillBleDevice.ccBleDevice(SimulatedGrill.MAC))
        assertEquals("CDLX", remote.model.read.blockingGet()._id)
        assertEquals(500.toShort(), remote.model.read.blockingGet().maxTemp)
        assertEquals("1.4.2", remote.mcuFirmware.read.blockingGet())
        assertEquals("2.1.0", remote.wifiFirmware.observe.timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(BleConnectionStatus.CONNECTED, remote.bleStatus.read.blockingGet())
        assertEquals(false, remote.remoteRequiresUpdate().blockingGet())

        // Subscribed before setMode so the change cannot be missed; awaitCount(2) waits for at
        // least two values, and the latest of them must equal run.
        val live = remote.mode.observe.test()
        val run = GrillMode(GrillModeType.RUN, temperature = 225, smokeLevel = 3)
        remote.setMode(run).blockingGet()
        assertEquals(run, remote.mode.read.blockingGet())
        live.awaitCount(2).assertValueAt(live.values().size - 1, run)
        live.dispose()
        remote.setMode(GrillMode.standby).blockingGet()
        assertEquals(GrillMode.standby, remote.mode.read.blockingGet())
    }

    @Test
    fun wifiSetupSendsLongCredentialsInPiecesAndWaitsForTheSocket() {
        // Marks the app as in the foreground for this test only; it is set back to false at the
        // end.
        ApplicationAccess.foreground.value = true
        val remote = access.remoteV2BleOnly(SimulatedGrill.MAC)
        // At 49 ASCII characters the password is longer than one twenty-byte packet; reading
        // WifiPassword back through the connector checks that the pieces arrive whole.
        val password = "a password longer than one packet of twenty bytes"
        val status = remote.wifiConnectionStatus.observe.test()
        remote.setWifiSsid("HomeNet").blockingGet()
        remote.setWifiPassword(password).blockingGet()
        assertEquals(password, remote.connector.read(PelnoLioCharacteristic.WifiPassword).blockingGet())
        // Waits for at least three statuses; if WEBSOCKET is missing, the assertion message prints
        // every value received.
        status.awaitCount(3)
        assertTrue(status.values().toString(), status.values().contains(WiFiConnectionStatus.WEBSOCKET))
        // exactly 19 characters: the last piece is the dividing byte alone
        remote.setWifiSsid("nineteen characters").blockingGet()
        assertEquals("nineteen characters", remote.wifiSsid.read.blockingGet())
        status.dispose()
        ApplicationAccess.foreground.value = false
    }

    @Test
    fun wifiSetupSendsANetworkNameWithAccentedLetters() {
        val remote = access.remoteV2BleOnly(SimulatedGrill.MAC)
        // In UTF-8 é takes two bytes, so this four-letter name is five bytes long.
        remote.setWifiSsid("Café").blockingGet()
        assertEquals("Café", remote.wifiSsid.read.blockingGet())
        // longer than one packet, the accented letter in the last piece
        remote.setWifiSsid("nineteen characters café").blockingGet()
        assertEquals("nineteen characters café", remote.wifiSsid.read.blockingGet())
        // accented letters in the first and the middle pieces, which go out as 19 and 18 bytes
        remote.setWifiSsid("Café Crème, première étage, côté jardin").blockingGet()
        assertEquals("Café Crème, première étage, côté jardin", remote.wifiSsid.read.blockingGet())
    }

    @Test
    fun firmwareUpdateReportsProgressUntilDone() {
        val remote = RemoteGrillV2(GrillBleDevice.ccBleDevice(SimulatedGrill.MAC))
        // takeUntil ends the stream at 100 and the timeout bounds it at ten seconds; replay with
        // connect subscribes before the update starts, so early progress values are kept for
        // blockingLast.
        val progress = remote.firmwareUpdateStatus.observe.takeUntil { it == 100.toByte() }.timeout(10, TimeUnit.SECONDS).replay()
        progress.connect()
        remote.setFirmwareUpdateWifi("cc/v4.0.0cc.bin").blockingGet()
        assertEquals(100.toByte(), progress.blockingLast())
    }

    @Test
    fun claimPointsTheGrillAtTheServerThenClaimsItByWebIdAndSecret() {
        val api = LiveApi(StandInServer.start(), StandInServer.socketUrl)
        api.auth.emailLoginLink("pitmaster@example.com").blockingGet()
        // Takes the PIN as the text after the last space of the newest server log line for this
        // address.
        val pin = StandInServer.log().last { it.startsWith("PIN for pitmaster@example.com: ") }.substringAfterLast(" ")
        val session = UserSession(api, api.auth.emailPINLogin(EmailPinLogin("pitmaster@example.com", pin)).blockingGet(), "")
        // Claiming also writes the server addresses to the grill, which are read back below.
        val grill = access.claimGrill(session, SimulatedGrill.MAC).timeout(10, TimeUnit.SECONDS).blockingGet()
        assertEquals("240AC45E1B30", grill._id)
        val remote = access.remoteV2BleOnly(SimulatedGrill.MAC)
        assertEquals(api.httpUrl.substringAfter("://") + "/", remote.httpUrl.read.blockingGet())
        assertEquals(api.socketUrl.substringAfter("://") + "/", remote.wsUrl.read.blockingGet())
    }

    @Test
    fun wifiScanJoinsNamesSplitByTheDividingByte() {
        val remote = RemoteGrillV2(GrillBleDevice.ccBleDevice(SimulatedGrill.MAC))
        // awaitCount(3) waits for three results before dispose ends the scan; their order and
        // values must match exactly, including the long name split by the dividing byte.
        val found = remote.scanWifi().test().awaitCount(3)
        found.dispose()
        assertEquals(
            listOf(
                WifiScanResult("HomeNet", -48),
                WifiScanResult("The Neighbours' Long Network Name", -70),
                WifiScanResult("CafeGuest", -80, false)
            ), found.values()
        )
    }

    @Test
    fun scanFindsTheGrillByNamePrefixWithItsWebId() {
        // Takes the first grill found within five seconds and checks its BLE id, its web id and
        // that it is not an old grill.
        val found = access.scanForGrills(true).timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(SimulatedGrill.MAC, found.ble.id)
        assertEquals("240AC45E1B30", found.webId)
        assertTrue(!found.isOldGrill)
    }
}
