package com.pelnolio.iotgrill

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.server.EmailInput
import com.pelnolio.standin.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The phone's part in a run, shared by the start and the job tests: the stand-in server and grill the app
 * is pointed at, the Bluetooth radio and location services, the system's permission and enable-Bluetooth
 * prompts (a person taps Allow), the network the app's callbacks are told of, and a person's eyes and finger.
 */
object Phone {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()
    private val told = HashSet<ConnectivityManager.NetworkCallback>()
    private var shots = 0

    /** Starts the stand-in server (with the simulated grill behind it) and points the app at it; Bluetooth and location on. */
    fun start(): String {
        val base = StandInServer.start()
        for (name in listOf("apiUrl", "grillApiUrl", "oauthUrl")) System.setProperty("pelnolio.$name", base)
        for (name in listOf("apiSocketUrl", "grillSocketUrl")) System.setProperty("pelnolio.$name", StandInServer.socketUrl)
        System.setProperty("pelnolio.faqUrl", "$base/faq/faqs.json")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        bluetooth(true)
        return base
    }

    /** Turns the radio on or off, and tells the app as Android does. */
    fun bluetooth(on: Boolean) {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val was = adapter.state
        shadowOf(adapter).setState(if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
        if (was != adapter.state) app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, was).putExtra(BluetoothAdapter.EXTRA_STATE, adapter.state))
    }

    /**
     * A returning user: signs [email] in through the app's own auth (with the PIN the server mails), saves the
     * token as the PIN form does and, unless [acceptTerms] is false, accepts the terms as their form does.
     */
    fun signIn(email: String = "cook@example.com", acceptTerms: Boolean = true): String {
        val auth = PelnoLioConnectActivity.cCAuth
        auth.authenticate(EmailInput(email)).blockingGet()
        val pin = StandInServer.log().last { it.startsWith("PIN for $email: ") }.substringAfterLast(" ")
        val token = auth.saveToken(auth.verifyPin(email, pin).blockingGet()).blockingGet()
        if (acceptTerms) auth.acceptTermsAndConditions("Sam Cook", false).blockingGet()
        return token
    }

    /** Runs the main looper for [ms] while the phone answers what [activity] asks of it. */
    fun idle(activity: Activity, ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val shadow = shadowOf(activity)
        shadow.lastRequestedPermission?.takeIf { answered.add(it) }?.let { request ->
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { 0 })
        }
        shadow.peekNextStartedActivityForResult()?.takeIf { it.intent.action == BluetoothAdapter.ACTION_REQUEST_ENABLE }?.let {
            shadow.nextStartedActivityForResult
            bluetooth(true)
            shadow.receiveResult(it.intent, Activity.RESULT_OK, null)
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        for (callback in shadowOf(connectivity).networkCallbacks.filter { told.add(it) }) {
            val network = ShadowNetwork.newInstance(1)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the phone and the app work until [id] is shown in [activity], for at most [seconds]. */
    fun <V : View> await(activity: Activity, id: Int, what: String, seconds: Int = 20): V {
        repeat(seconds * 10) {
            idle(activity)
            activity.findViewById<V>(id)?.takeIf { it.isShown }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$what not shown within $seconds s")
    }

    /** Taps [view] as a finger can: only when it is shown, enabled and has a size. */
    fun tap(view: View) {
        assertTrue("$view is not shown", view.isShown)
        assertTrue("$view is not enabled", view.isEnabled)
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        view.performClick()
    }

    /** Writes what [activity] shows to target/screens/NN-name.png. */
    fun shoot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, name)).apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $file ${activity.javaClass.simpleName} ${view.width}x${view.height}")
    }
}
