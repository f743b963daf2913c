package com.pelnolio.iotconnect.ui.auth

import android.view.View
import android.widget.EditText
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

/** Signed in by PIN, the user closes the main screen and launches the app again: the main screen opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class RelaunchTest {
    @Test
    fun relaunchAfterPinSignInOpensTheMainScreen() {
        Phone.start()
        val first = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val pin = Phone.pinForm(first, "cook@example.com")
        await<EditText>(first, R.id.pinText, "PIN form").setText(pin)
        tap(await(first, R.id.submitPin, "submit PIN"))
        // The main screen opens with the intent the auth screen started after the PIN.
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java, Phone.started(first)).setup()
        await<View>(main.get(), R.id.menuButton, "dashboard")
        // back on the dashboard stays there (it only navigates up), so the app is closed from the recent apps; the process lives on
        main.get().finish()
        main.pause().stop().destroy()

        // A fresh auth screen is what a relaunch opens first, and with the sign-in kept it
        // forwards on.
        val again = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        shoot(again, "relaunch-splash")
        // The started component must be the main screen, not another auth step.
        assertEquals(PelnoLioConnectActivity::class.java.name, Phone.started(again).component!!.className)
    }
}
