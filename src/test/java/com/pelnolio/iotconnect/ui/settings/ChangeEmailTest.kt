package com.pelnolio.iotconnect.ui.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Settings → account → the e-mail → a new address reaches the server's user; an invalid one is refused. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ChangeEmailTest {
    /**
     * Polls up to 200 times, 100 ms apart, for a shown, non-editable email view that already reads
     * from. The change screen's EditText uses the same id, so it is excluded. Once found, the
     * elvis operator keeps the first match and the loop stops idling.
     */
    private fun changeEmail(main: PelnoLioConnectActivity, from: String, to: String) {
        var shown: TextView? = null
        repeat(200) {
            if (shown == null) { Phone.idle(main); Thread.sleep(100) }
            shown = shown ?: main.findViewById<TextView>(R.id.email)?.takeIf { it !is EditText && it.isShown && it.text.toString() == from }
        }
        tap(checkNotNull(shown) { "the account screen does not show $from" })
        // The new address is typed into the email field that belongs to emailLayout.
        await<View>(main, R.id.emailLayout, "change e-mail").findViewById<EditText>(R.id.email).setText(to)
        Phone.idle(main)
        shoot(main, "change-email")
        tap(main.findViewById(R.id.submit))
    }

    @Test
    fun newAddressReachesTheServerAndAnInvalidOneIsRefused() {
        Phone.start()
        val token = Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        tap(await(main, R.id.menuButton, "dashboard"))
        tap(await<View>(main, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(main, R.id.profileClickTarget, "settings"))
        changeEmail(main, "cook@example.com", "chef@example.com")
        // Waits up to about 10 s for the server to hold the new address, after which the assertion
        // below decides the result.
        repeat(100) { if (StandInServer.userOf(token)!!.email != "chef@example.com") { Phone.idle(main); Thread.sleep(100) } }
        assertEquals("chef@example.com", StandInServer.userOf(token)!!.email)

        // The account screen must now show the new address, which becomes the starting value for
        // the invalid change.
        changeEmail(main, "chef@example.com", "chef@")
        Phone.idle(main)
        assertTrue(Phone.shows(main, main.getString(R.string.invalid_email)))
        // The refused address must leave the server with the earlier valid one.
        assertEquals("chef@example.com", StandInServer.userOf(token)!!.email)
    }
}
