package com.pelnolio.iotgrill

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.auth.AuthActivity
import com.pelnolio.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start (not a test; the README's start command runs it): the launcher activity with the
 * stand-in server and the simulated grill, signed in by e-mail PIN as a person would; a PNG of each screen
 * it shows goes to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ProgramStart {
    private var shots = 0

    private fun shoot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, name)).apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $file ${activity.javaClass.simpleName} ${view.width}x${view.height}")
    }

    /** Runs the main looper (and lets background threads work) until [id] is shown, for at most 20 s. */
    private fun <V : View> await(activity: Activity, id: Int, what: String): V {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.findViewById<V>(id)?.takeIf { it.isShown }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$what not shown within 20 s")
    }

    @Test
    fun start() {
        val base = StandInServer.start()
        for (name in listOf("apiUrl", "grillApiUrl")) System.setProperty("pelnolio.$name", base)
        for (name in listOf("apiSocketUrl", "grillSocketUrl")) System.setProperty("pelnolio.$name", StandInServer.socketUrl)
        System.setProperty("pelnolio.faqUrl", "$base/faq/faqs.json")

        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        shoot(auth, "splash")
        await<View>(auth, R.id.signInWithEmail, "login options").also { shoot(auth, "login-options") }.performClick()

        val email = "cook@example.com"
        await<EditText>(auth, R.id.addressText, "e-mail form").setText(email)
        val submitEmail = await<View>(auth, R.id.submitEmail, "submit e-mail")
        repeat(30) { if (!submitEmail.isEnabled) await<View>(auth, R.id.submitEmail, "submit e-mail") }
        shoot(auth, "login-email")
        submitEmail.performClick()

        val pinText = await<EditText>(auth, R.id.pinText, "PIN form")
        val pin = StandInServer.log().last { it.startsWith("PIN for $email: ") }.substringAfterLast(" ")
        pinText.setText(pin)
        shadowOf(Looper.getMainLooper()).idle()
        shoot(auth, "pin")
        await<View>(auth, R.id.submitPin, "submit PIN").performClick()

        var started = shadowOf(auth).nextStartedActivity
        repeat(200) {
            if (started != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            started = shadowOf(auth).nextStartedActivity
        }
        checkNotNull(started) { "main activity not started within 20 s" }
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        await<View>(main, R.id.menuButton, "dashboard").also { shoot(main, "dashboard") }.performClick()
        // the menu asks for the user; a new user has not accepted the terms, so their dialog comes up
        await<View>(main, R.id.signUp, "terms dialog")
        shoot(main, "accept-terms")
    }
}
