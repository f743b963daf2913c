/*
 * Opens the menu and then the settings screen the way a user does. Each listed item must be shown,
 * have a size and show some word. words gathers a view's text recursively, standing "(icon)" for
 * any image with a drawable. For example, a menu row with an icon and the label History gives
 * "(icon) History", which contains "History".
 */
package com.pelnolio.iotconnect.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The menu and the settings screen, opened in the main activity as a person opens them, show
 * every item the code listens on, with a size and its word.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class MenuAndSettingsLayoutTest {
    /** The words [view] shows: its own text, else the texts and images it holds. */
    private fun words(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ImageView -> if (view.drawable != null) "(icon)" else ""
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.filter { it.isShown }.joinToString(" ") { words(it) }
        else -> ""
    }.trim()

    /**
     * Fails with the given name when the view is hidden, has zero width or height, or yields no
     * word.
     */
    private fun assertTappable(view: View, name: String) {
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name has no size", view.width > 0 && view.height > 0)
        assertTrue("$name shows no word", words(view).isNotEmpty())
    }

    /**
     * The debug styles layout must stay hidden.
     */
    @Test
    fun menuAndSettingsShowEveryItemTheCodeListensOn() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        Phone.tap(Phone.await(main, R.id.menuButton, "dashboard"))

        // Kept so that Settings can be opened after the menu checks.
        val settings = Phone.await<View>(main, R.id.menuSettings, "menu")
        Phone.shoot(main, "menu")
        for ((id, name) in listOf(R.id.menu_device to "Device(s)", R.id.menuHistory to "History", R.id.menuFaq to "FAQ",
            R.id.menuSettings to "Settings", R.id.menuShutdown to "Shutdown", R.id.menuLogout to "Log out")) {
            val item = main.findViewById<View>(id)
            // The container is what gets tapped, so it is the part checked for size and
            // visibility.
            assertTappable(item.findViewById(R.id.menuItemContainer), name)
            // The whole item, not just its container, must contain the expected label.
            assertTrue("$name shows ${words(item)}", words(item).contains(name))
        }

        Phone.tap(settings.findViewById(R.id.menuItemContainer))
        Phone.await<View>(main, R.id.deviceManagementText, "settings")
        Phone.shoot(main, "settings")
        for (id in listOf(R.id.back, R.id.profileClickTarget, R.id.deviceManagementText, R.id.iconDevice,
            R.id.notificationsTextView, R.id.iconNotifications, R.id.connectionText, R.id.iconWifi, R.id.systemText,
            R.id.iconSystem, R.id.displayOptionsText, R.id.iconDisplayOptions, R.id.editNameText, R.id.iconEditName,
            R.id.troubleShootingText, R.id.iconTroubleshooting, R.id.deleteAccount)) {
            // Uses the resource entry name as the label, so a failure names the view's id.
            assertTappable(main.findViewById(id), main.resources.getResourceEntryName(id))
        }
        // The debug styles layout must not be shown on the settings screen.
        assertTrue("debug styles shown", !main.findViewById<View>(R.id.debugStylesLayout).isShown)
    }
}
