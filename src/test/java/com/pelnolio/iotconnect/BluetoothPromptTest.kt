/*
 * Runs the main activity under Robolectric, with Phone controlling the emulated Bluetooth state,
 * and checks that ACTION_REQUEST_ENABLE is started only while Bluetooth is off. Permissions are
 * granted before each test so the activity reaches its Bluetooth check instead of asking for
 * permissions.
 */
package com.pelnolio.iotconnect

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.pelnolio.iotgrill.Phone
import com.polidea.rxandroidble3.RxBleClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main activity asks to turn Bluetooth on when the phone has it off, and only then. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPromptTest {
    @Before
    fun phone() {
        Phone.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private fun PelnoLioConnectActivity.enableRequest(): String? {
        // Idling the main looper first runs any posted work, so a request the activity queued is
        // already recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Peeking leaves the request in place and gives null when nothing was started.
        return shadowOf(this).peekNextStartedActivityForResult()?.intent?.action
    }

    @Test
    fun bluetoothOffAtOpeningIsAskedToBeTurnedOnThenReady() {
        Phone.bluetooth(false)
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        assertEquals(RxBleClient.State.BLUETOOTH_NOT_ENABLED, main.bleClient.state)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.enableRequest())
        Phone.idle(main) // the person taps Allow
        // After Phone.idle, the client reports READY with no further call from the test.
        assertEquals(RxBleClient.State.READY, main.bleClient.state)
    }

    @Test
    fun bluetoothOnAsksNothingUntilTurnedOff() {
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        assertNull(main.enableRequest())
        // Nothing is asked because every permission was granted beforehand.
        assertNull(shadowOf(main).lastRequestedPermission)
        Phone.bluetooth(false)
        // Turning Bluetooth off while the activity is open triggers the request, so the activity
        // follows state changes, not just the state at start.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.enableRequest())
    }
}
