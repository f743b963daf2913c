package com.pelnolio.iotgrill

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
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
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelnolio.Grill
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.bleOnlyCCRemote
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.server.EmailInput
import com.pelnolio.sdk.claimGrill
import com.pelnolio.standin.StandInServer
import com.polidea.rxandroidble3.SimulatedGrill
import com.polidea.rxandroidble3.SimulatedOldGrill
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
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
    /**
     * The shadow keeps returning the last permission request, so each request is answered only
     * once.
     */
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()
    /**
     * Each network callback is told of the network only once.
     */
    private val told = HashSet<ConnectivityManager.NetworkCallback>()
    /**
     * The bond broadcast is sent only once per device.
     */
    private val paired = HashSet<BluetoothDevice>()
    /**
     * Numbers the screenshots in the order they are taken.
     */
    private var shots = 0

    /** Starts the stand-in server (with the simulated grill behind it) and points the app at it; Bluetooth and location on. */
    fun start(): String {
        val base = StandInServer.start()
        // The REST and auth URLs share the server's base; the two sockets use its socket URL.
        for (name in listOf("apiUrl", "grillApiUrl", "oauthUrl")) System.setProperty("pelnolio.$name", base)
        for (name in listOf("apiSocketUrl", "grillSocketUrl")) System.setProperty("pelnolio.$name", StandInServer.socketUrl)
        System.setProperty("pelnolio.faqUrl", "$base/faq/faqs.json")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        bluetooth(true)
        // Makes a bond the app asks for succeed.
        shadowOf(oldGrill).setCreatedBond(true)
        return base
    }

    /** The old grill as the phone's Bluetooth knows it: a bond the app asks for is made (a person taps Pair) and told. */
    private val oldGrill: BluetoothDevice get() = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(SimulatedOldGrill.MAC)

    /** Turns the radio on or off, and tells the app as Android does. */
    fun bluetooth(on: Boolean) {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val was = adapter.state
        shadowOf(adapter).setState(if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
        // Broadcasts only on a real change, with the previous state, as Android does.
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
        // The PIN is the last word of the newest mail line for [email].
        val pin = StandInServer.log().last { it.startsWith("PIN for $email: ") }.substringAfterLast(" ")
        val token = auth.saveToken(auth.verifyPin(email, pin).blockingGet()).blockingGet()
        if (acceptTerms) auth.acceptTermsAndConditions("Sam Cook", false).blockingGet()
        return token
    }

    /**
     * The simulated grill set up for the signed-in user through the app's own code, as the pairing screens leave
     * it: Wi-Fi credentials written over Bluetooth, claimed on the server, and selected in the app's kitchen (which
     * remembers it as the last grill), so [main]'s dashboard shows it. Gives the server's grill.
     */
    fun setUpGrill(main: PelnoLioConnectActivity): Grill {
        val grill = claimGrill(main)
        main.kitchen.selectGrill(main.ccRemote(main.auth.currentSession.get(), grill, SimulatedGrill.MAC), IotGrill(grill, SimulatedGrill.MAC, false), main)
        idle(main)
        return grill
    }

    /** As [setUpGrill], less the selection: the grill on Wi-Fi and among the signed-in user's grills on the server. */
    fun claimGrill(main: PelnoLioConnectActivity): Grill {
        val ble = main.bleOnlyCCRemote(SimulatedGrill.MAC)
        // The password is written only after the SSID write succeeds.
        result(main, ble.setWifiSsid("HomeNet").flatMap { ble.setWifiPassword("hunter22") })
        return result(main, main.claimGrill(main.auth.currentSession.get(), SimulatedGrill.MAC))
    }

    /** What [single] gives, while the phone and the app work, within 10 s. */
    fun <T : Any> result(activity: Activity, single: Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        val subscription = single.subscribe({ value = it }, { error = it })
        // 200 rounds of 50 ms sleep, each round also running the app for 100 ms of looper time. T
        // is non-null, so a null value means no answer yet.
        repeat(200) { if (value == null && error == null) { idle(activity); Thread.sleep(50) } }
        // Disposed so that a late answer is dropped.
        subscription.dispose()
        error?.let { throw AssertionError(it) }
        return checkNotNull(value) { "no answer within 10 s" }
    }

    /** Runs the main looper for [ms] while the phone answers what [activity] asks of it. */
    fun idle(activity: Activity, ms: Long = 100) {
        // Advances the looper's clock, so posts delayed within [ms] run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val shadow = shadowOf(activity)
        // Every requested permission is granted; 0 is PERMISSION_GRANTED.
        shadow.lastRequestedPermission?.takeIf { answered.add(it) }?.let { request ->
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { 0 })
        }
        // Only the enable-Bluetooth request is taken off the queue; others stay for the test to
        // read. The radio is turned on before RESULT_OK is returned.
        shadow.peekNextStartedActivityForResult()?.takeIf { it.intent.action == BluetoothAdapter.ACTION_REQUEST_ENABLE }?.let {
            shadow.nextStartedActivityForResult
            bluetooth(true)
            shadow.receiveResult(it.intent, Activity.RESULT_OK, null)
        }
        // Once the bond exists, the app is told it moved from bonding to bonded, and only once.
        if (oldGrill.bondState == BluetoothDevice.BOND_BONDED && paired.add(oldGrill))
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, oldGrill)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Every newly registered callback hears of one network that has internet.
        for (callback in shadowOf(connectivity).networkCallbacks.filter { told.add(it) }) {
            val network = ShadowNetwork.newInstance(1)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
        // Runs what the answers above posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the phone and the app work until [id] is shown in [activity], for at most [seconds]. */
    fun <V : View> await(activity: Activity, id: Int, what: String, seconds: Int = 20): V {
        repeat(seconds * 10) {
            idle(activity)
            // isShown needs the view and all its parents to be visible and attached.
            activity.findViewById<V>(id)?.takeIf { it.isShown }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$what not shown within $seconds s")
    }

    /** Lets the phone and [activity] work until [done], for at most 20 s. */
    fun until(activity: Activity, what: String, done: () -> Boolean) {
        // Checks before each round, so a condition already met costs no wait.
        repeat(200) { if (done()) return; idle(activity); Thread.sleep(100) }
        throw AssertionError("$what not within 20 s")
    }

    /** The first shown row of [list] whose text [id] reads [text], within 20 s. */
    fun row(activity: Activity, list: Int, id: Int, text: String): View {
        repeat(200) {
            idle(activity)
            // The list may not exist yet, in which case it counts as empty.
            val rows = activity.findViewById<ViewGroup>(list)
            (0 until (rows?.childCount ?: 0)).map { rows.getChildAt(it) }
                .firstOrNull { it.isShown && it.findViewById<TextView>(id)?.text?.toString() == text }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$text not listed within 20 s")
    }

    /** From the login options [auth] shows, the e-mail sign-in as a person does it up to the PIN form; the PIN mailed to [email]. */
    fun pinForm(auth: Activity, email: String): String {
        tap(await(auth, R.id.signInWithEmail, "login options"))
        await<EditText>(auth, R.id.addressText, "e-mail form").setText(email)
        val submit = await<View>(auth, R.id.submitEmail, "submit e-mail")
        // Waits up to 5 s for submit to enable; the tap fails if it never does.
        repeat(50) { if (!submit.isEnabled) { idle(auth); Thread.sleep(100) } }
        tap(submit)
        await<EditText>(auth, R.id.pinText, "PIN form")
        return StandInServer.log().last { it.startsWith("PIN for $email: ") }.substringAfterLast(" ")
    }

    /** The activity [activity] starts next, within 20 s. */
    fun started(activity: Activity): Intent {
        repeat(200) {
            // Takes the intent off the queue, so each start is returned only once.
            shadowOf(activity).nextStartedActivity?.let { return it }
            idle(activity)
            Thread.sleep(100)
        }
        throw AssertionError("no activity started within 20 s")
    }

    /** Whether a view of [activity]'s window or of its dialogs shows [text]. */
    fun shows(activity: Activity, text: String): Boolean {
        fun View.has(): Boolean = isShown && (this is TextView && this.text.toString() == text ||
            this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        // Dialogs have their own windows, so they are searched separately.
        return activity.window.decorView.has() || ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.has() }
    }

    /** Taps [view] as a finger can: only when it is shown, enabled and has a size. */
    fun tap(view: View) {
        assertTrue("$view is not shown", view.isShown)
        assertTrue("$view is not enabled", view.isEnabled)
        // A view with no size has not been laid out, and a finger could not hit it.
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        view.performClick()
    }

    /** Writes what [activity] shows to target/screens/NN-name.png. */
    fun shoot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The window must be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Two-digit counter: the third shot, named "x", becomes target/screens/03-x.png.
        val file = File("target/screens/%02d-%s.png".format(++shots, name)).apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $file ${activity.javaClass.simpleName} ${view.width}x${view.height}")
    }
}
