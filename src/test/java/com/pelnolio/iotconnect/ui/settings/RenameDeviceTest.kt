package com.pelnolio.iotconnect.ui.settings

import android.view.View
import android.widget.TextView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Settings → Edit name renames the selected grill on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class RenameDeviceTest {
    @Test
    fun renamedFromSettings() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        val grill = Phone.setUpGrill(main)
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.editNameText, "settings"))
        val name = await<TextView>(main, R.id.grillName, "rename screen")
        // Setting the text directly stands in for typing, so the screenshot shows the filled form
        // before it is submitted.
        name.text = "Deck Grill"
        shoot(main, "rename")
        tap(main.findViewById(R.id.submit))
        // Polls the server's record up to 200 times, with about 20 s of sleeps plus idling;
        // returning from the test on a match is the pass, and the !! expects the grill to remain
        // on the server.
        repeat(200) { if (StandInServer.grills[grill._id]!!.name == "Deck Grill") return; Phone.idle(main); Thread.sleep(100) }
        // Reached only when every poll missed; the message reports the name the server still
        // holds.
        throw AssertionError("the server's grill is still named ${StandInServer.grills[grill._id]!!.name}")
    }
}
