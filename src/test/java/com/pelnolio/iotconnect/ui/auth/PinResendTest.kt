package com.pelnolio.iotconnect.ui.auth

import android.widget.EditText
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.shows
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** On the PIN form, Resend mails a new PIN and says so; with an invalid address it says that; the spinner goes either way. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PinResendTest {
    @Test
    fun resendSaysSentOrInvalidAndHidesTheSpinner() {
        Phone.start()
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        Phone.pinForm(auth, "cook@example.com")
        shoot(auth, "pin")
        val sent = auth.getString(R.string.resend_success)
        tap(await(auth, R.id.resend, "Resend"))
        // Polls up to 100 rounds of at least 100 ms each for the sent message.
        repeat(100) { if (!shows(auth, sent)) { Phone.idle(auth); Thread.sleep(100) } }
        shoot(auth, "pin-resent")
        assertTrue("no \"$sent\"", shows(auth, sent))
        // A null lookup means the loading view has left the hierarchy entirely, not merely been
        // hidden.
        assertNull(auth.findViewById(R.id.loading))
        // Two log lines are expected: one from reaching the form and one from Resend.
        assertEquals(2, StandInServer.log().count { it.startsWith("PIN for cook@example.com: ") })

        auth.findViewById<EditText>(R.id.email).setText("cook@")
        tap(auth.findViewById(R.id.resend))
        // Only one idle passes before the invalid-email message is checked; there is no polling
        // here.
        Phone.idle(auth)
        assertTrue(shows(auth, auth.getString(R.string.invalid_email)))
        assertNull(auth.findViewById(R.id.loading))
    }
}
