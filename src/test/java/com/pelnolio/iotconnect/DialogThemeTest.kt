/*
 * Builds an AlertDialog with R.style.PelnoLioTheme_Dialog on the application context. It checks
 * that the message resolves from resources and that the dialog's own theme resolves colorAccent to
 * R.color.accent.
 */
package com.pelnolio.iotconnect

import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dialogs of the app are built with R.style.PelnoLioTheme_Dialog. */
@RunWith(RobolectricTestRunner::class)
class DialogThemeTest {
    @Test
    fun themedAlertDialogShowsItsMessageInTheAppColours() {
        val app = RuntimeEnvironment.getApplication()
        val dialog = AlertDialog.Builder(app, R.style.PelnoLioTheme_Dialog)
            .setMessage(R.string.text_confirm_logout)
            .setPositiveButton(R.string.label_ok, null)
            .show()
        assertEquals("Do you want to log out?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // resolveRefs is true, so data holds the final colour value rather than a reference to a
        // colour resource.
        val accent = TypedValue().also { dialog.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, it, true) }
        assertEquals(app.getColor(R.color.accent), accent.data)
    }
}
