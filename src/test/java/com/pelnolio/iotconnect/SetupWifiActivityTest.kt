/*
 * Signs in, claims a grill through the main activity, then opens SetupWifiActivity and checks that
 * its list shows the grill and that tapping the row fills selectedGrill. Native graphics and fixed
 * qualifiers give the screen that Phone.shoot captures a set size.
 */
package com.pelnolio.iotconnect

import android.widget.TextView
import com.pelnolio.iotgrill.Phone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The developer Wi-Fi screen opens, lists the user's grills and shows the one tapped. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SetupWifiActivityTest {
    @Test
    fun opensAndListsTheGrills() {
        Phone.start()
        Phone.signIn()
        // The grill must be claimed before SetupWifiActivity opens so that its list has a row.
        val grill = Phone.claimGrill(Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get())
        val wifi = Robolectric.buildActivity(SetupWifiActivity::class.java).setup().get()
        // The row is found by matching text1 in deviceList against the grill's name.
        val row = Phone.row(wifi, R.id.deviceList, android.R.id.text1, grill.name)
        Phone.shoot(wifi, "setup-wifi")
        Phone.tap(row)
        assertEquals(grill.name, wifi.findViewById<TextView>(R.id.selectedGrill).text.toString())
    }
}
