package com.pelnolio.iotgrill

import android.view.View
import android.widget.EditText
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.auth.AuthActivity
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (not a test; the README's start command runs it): the launcher activity with the
 * stand-in server and the simulated grill, the phone online with Bluetooth on, signed in by e-mail PIN as a
 * person would; a PNG of each screen it shows goes to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ProgramStart {
    @Test
    fun start() {
        Phone.start()
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        shoot(auth, "splash")
        // The screenshot is taken before the tap, so it shows the login options rather than the
        // e-mail form.
        await<View>(auth, R.id.signInWithEmail, "login options").also { shoot(auth, "login-options") }.let(::tap)

        val email = "cook@example.com"
        await<EditText>(auth, R.id.addressText, "e-mail form").setText(email)
        val submitEmail = await<View>(auth, R.id.submitEmail, "submit e-mail")
        // Submit stays disabled for a while after the address is set. This waits up to 50 × 100 ms
        // = 5 s, idling the phone each round, then taps anyway.
        repeat(50) { if (!submitEmail.isEnabled) { Phone.idle(auth); Thread.sleep(100) } }
        shoot(auth, "login-email")
        tap(submitEmail)

        val pinText = await<EditText>(auth, R.id.pinText, "PIN form")
        val pin = StandInServer.log().last { it.startsWith("PIN for $email: ") }.substringAfterLast(" ")
        pinText.setText(pin)
        Phone.idle(auth)
        shoot(auth, "pin")
        tap(await(auth, R.id.submitPin, "submit PIN"))

        var started = shadowOf(auth).nextStartedActivity
        // Polls up to 200 × 100 ms = 20 s for the intent that sign-in starts, matching the message
        // in the check below.
        repeat(200) {
            if (started != null) return@repeat
            Phone.idle(auth)
            Thread.sleep(100)
            started = shadowOf(auth).nextStartedActivity
        }
        checkNotNull(started) { "main activity not started within 20 s" }
        // Built from the started intent, so the main activity gets what sign-in put in it.
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java, started).setup().get()
        repeat(30) { Phone.idle(main) }
        println("PHONE online=${PelnoLioConnectActivity.networkCapabilityInternet.value} ble=${main.bleClient.state}")
        await<View>(main, R.id.menuButton, "dashboard").also { shoot(main, "dashboard") }.let(::tap)
        // the menu asks for the user; a new user has not accepted the terms, so their dialog comes up
        await<View>(main, R.id.signUp, "terms dialog")
        shoot(main, "accept-terms")
    }
}
