package com.pelnolio.iotconnect.ui.settings

import android.view.View
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.PelnoLioKitchen
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The grill picked in Device(s) is the one the app controls, and a relaunch comes back to it, also on a
 * phone where no grill was selected yet (the grill was set up on another phone).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class DeviceSelectionTest {
    @Test
    fun grillPickedInDevicesIsControlledAndComesBackOnRelaunch() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        // Claimed but not selected, like a grill set up on another phone.
        val grill = Phone.claimGrill(main)
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menu_device, "menu").findViewById(R.id.menuItemContainer))
        // Picking the grill in Device(s) must select it and return to the dashboard.
        tap(Phone.row(main, R.id.devicesList, R.id.deviceName, grill.name))
        await<View>(main, R.id.mainDashboard, "dashboard")
        assertEquals(grill._id, main.kitchen.currentGrill?.grill?._id)

        // a relaunch builds the kitchen anew from the app's preferences
        val relaunched = PelnoLioKitchen(PelnoLioConnectActivity.cCAuth, PelnoLioConnectActivity.prefs, main.stringProvider)
        // The fresh kitchen must find the same grill on its own. result waits up to 10 s for it.
        assertEquals(grill._id, Phone.result(main, relaunched.selectedGrill()).get().grill._id)
    }
}
