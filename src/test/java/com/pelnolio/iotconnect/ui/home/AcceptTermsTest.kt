/*
 * Signs in a user who has not accepted the terms, gives them a three-word name on the server and
 * opens the menu. It then taps the terms dialog's sign-up button. Once the server records the
 * acceptance, the stored name must still be the whole name.
 */
package com.pelnolio.iotconnect.ui.home

import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.iotgrill.Phone.until
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A signed-in user who has not accepted the terms opens the menu, gets the terms form filled from their name and accepts it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AcceptTermsTest {
    @Test
    fun acceptingTheTermsKeepsTheWholeName() {
        Phone.start()
        val token = Phone.signIn(email = "ann@example.com", acceptTerms = false)
        // The name is replaced before the main screen opens, so the terms form is filled from this
        // three-word value.
        StandInServer.users.put(StandInServer.userOf(token)!!.copy(name = "Ann Lee Smith"))
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await(main, R.id.signUp, "terms dialog"))
        // termsAccepted stays null until the acceptance reaches the server.
        until(main, "terms accepted") { StandInServer.userOf(token)!!.termsAccepted != null }
        // Checks that accepting did not shorten or split the name the form was filled with.
        assertEquals("Ann Lee Smith", StandInServer.userOf(token)!!.name)
    }
}
