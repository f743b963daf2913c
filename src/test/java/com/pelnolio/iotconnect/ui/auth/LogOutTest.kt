package com.pelnolio.iotconnect.ui.auth

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.iotgrill.Phone.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Menu → Log out → OK signs the user out; the next user to sign in by PIN sees their own account. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LogOutTest {
    @Test
    fun afterLogOutTheNextUserSeesTheirOwnAccount() {
        Phone.start()
        // The partner account is signed in before the default call. At the end, the settings must
        // show this address rather than that of the account the first main screen opened with.
        Phone.signIn(email = "partner@example.com")
        Phone.signIn()
        // Keeps the ActivityController, not just the activity, so pause, stop and destroy can be
        // driven below.
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup()
        tap(await(main.get(), R.id.menuButton, "dashboard"))
        tap(await<View>(main.get(), R.id.menuLogout, "menu").findViewById(R.id.menuItemContainer))
        // Waits for the confirm dialog, then idles so it is ready before its OK button is tapped.
        until(main.get(), "log out asked") { ShadowDialog.getLatestDialog()?.isShowing == true }
        Phone.idle(main.get())
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // The activity finishing itself is the sign that the log-out went through.
        until(main.get(), "logged out") { main.get().isFinishing }
        main.pause().stop().destroy()

        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val pin = Phone.pinForm(auth, "partner@example.com")
        await<EditText>(auth, R.id.pinText, "PIN form").setText(pin)
        tap(await(auth, R.id.submitPin, "submit PIN"))
        // Built from the intent the auth screen started, as the system would launch it.
        val again = Robolectric.buildActivity(PelnoLioConnectActivity::class.java, Phone.started(auth)).setup().get()
        tap(await(again, R.id.menuButton, "dashboard"))
        tap(await<View>(again, R.id.menuSettings, "menu").findViewById(R.id.menuItemContainer))
        tap(await(again, R.id.profileClickTarget, "settings"))
        val email = await<TextView>(again, R.id.email, "account")
        // The account loads asynchronously, so the test waits for non-empty text before comparing.
        until(again, "account loaded") { email.text.isNotEmpty() }
        assertEquals("partner@example.com", email.text.toString())
    }
}
