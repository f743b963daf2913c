package com.pelnolio.iotconnect.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import com.pelnolio.iotgrill.Phone.until
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * From the main activity's menu: display options (°C, keep the screen on), the
 * notification settings shortcut, the account edited, a test notification asked of the server, and the FAQ searched.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SettingsScreensTest {
    /**
     * Taps the item's menuItemContainer child, not the item view itself.
     */
    private fun menu(main: PelnoLioConnectActivity, item: Int) {
        tap(await(main, R.id.menuButton, "menu button"))
        tap(await<View>(main, item, "menu").findViewById(R.id.menuItemContainer))
    }

    @Test
    fun settingsScreensDoTheirJobs() {
        Phone.start()
        val token = Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        menu(main, R.id.menuSettings)

        tap(await(main, R.id.displayOptionsText, "settings"))
        tap(await(main, R.id.displayCelsius, "display options"))
        tap(main.findViewById(R.id.preventSleep))
        // Half a second of looper time lets the taps take effect before the preference and the
        // window flag are checked.
        Phone.idle(main, 500)
        shoot(main, "display-options")
        val prefs = main.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Both keys default to false here, so the check fails if either one was never written.
        assertTrue(prefs.getBoolean("IS_CELSIUS", false) && prefs.getBoolean("KEEP_AWAKE", false))
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        tap(main.findViewById(R.id.back))

        // the phone's settings app, where the shortcut leads
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppNotificationSettings"
                applicationInfo = ApplicationInfo().apply { packageName = "com.android.settings"; flags = ApplicationInfo.FLAG_SYSTEM } }
        })
        tap(await(main, R.id.notificationsTextView, "settings"))
        // Drains the started activities until none are left and passes if any of them carries the
        // notification-settings action.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })

        tap(main.findViewById(R.id.profileClickTarget))
        val submit = await<View>(main, R.id.submit, "account")
        // Waits for submit to become enabled, which the test takes as the sign that the user has
        // loaded, before filling the fields.
        until(main, "user loaded") { submit.isEnabled }
        main.findViewById<EditText>(R.id.userName).setText("Sam Griller")
        // Ten raw digits; the assertion below expects them saved as (555) 123-4567.
        main.findViewById<EditText>(R.id.phoneNumber).setText("5551234567")
        tap(main.findViewById(R.id.newsletter))
        Phone.idle(main, 500)
        shoot(main, "account")
        tap(submit)
        await<View>(main, R.id.troubleShootingText, "settings after saving")
        val user = StandInServer.userOf(token)!!
        // The newsletter flag is compared as text so all three fields are checked in one list; the
        // single tap above is expected to leave it true.
        assertEquals(listOf("Sam Griller", "(555) 123-4567", "true"), listOf(user.name, user.phoneNumber, "${user.newsletter}"))

        tap(main.findViewById(R.id.troubleShootingText))
        tap(await(main, R.id.testNotifications, "troubleshooting"))
        // The server's log line for the signed-in address shows the request arrived, before the
        // test waits for the app's result dialog.
        until(main, "test notification sent") { StandInServer.log().any { it == "Test notification for cook@example.com" } }
        until(main, "result dialog") { ShadowDialog.getLatestDialog() != null }
        shoot(main, "troubleshooting")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Idles once more so the dialog's button is laid out, since tap requires a size.
        Phone.idle(main)
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(main.findViewById(R.id.troubleshootingInformation))
        await<View>(main, R.id.userEmail, "troubleshooting information")
        until(main, "user shown") { main.findViewById<TextView>(R.id.userEmail).text == "cook@example.com" }
        shoot(main, "troubleshooting-information")

        menu(main, R.id.menuFaq)
        Phone.row(main, R.id.faqList, R.id.itemQuestion, "Q: How do I connect my grill to Wi-Fi?")
        await<EditText>(main, R.id.searchView, "FAQ").setText("clean")
        Phone.row(main, R.id.faqList, R.id.itemQuestion, "Q: How often should I clean my grill?")
        // Row only proves that the matching question is shown; the child count of 1 proves the
        // search left just that row.
        until(main, "FAQ searched") { main.findViewById<RecyclerView>(R.id.faqList).childCount == 1 }
        shoot(main, "faq")
    }
}
