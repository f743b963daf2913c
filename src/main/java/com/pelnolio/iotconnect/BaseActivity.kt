/*
 * A base Android activity that sets up app-wide services when it is created: Realm, HTTP
 * schedulers, settings preferences, crash logging, notification channels and an RxJava error
 * handler. On each resume it reads the BLE client state and routes it to one of several actions:
 * enabling Bluetooth, requesting location or Bluetooth permissions, opening location settings, or
 * closing on an unsupported device. The kitchen, timers, alarm, grill API, cook history, session
 * repositories and connectivity service are built lazily and cached in the companion, so all
 * instances of this activity in the process share them. Dashboard and cook view models are scoped
 * to this activity, and each one is built on the same DeviceStateViewModel. Subscriptions made in
 * onResume go into one CompositeDisposable that onPause clears, so they live only while the
 * activity is in the foreground.
 */
package com.pelnolio.iotconnect

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsCallback
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.User
import com.pelnolio.api.Api
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.appstate.CCGrillApi
import com.pelnolio.iotconnect.appstate.PelnoLioKitchen
import com.pelnolio.iotconnect.appstate.CookHistory
import com.pelnolio.iotconnect.appstate.CookHistoryImpl
import com.pelnolio.iotconnect.appstate.DashboardVMFactory
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.ICCGrillApi
import com.pelnolio.iotconnect.appstate.LocalSessionRepo
import com.pelnolio.iotconnect.appstate.LocalSessionsImpl
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.appstate.RemoteSessionRepo
import com.pelnolio.iotconnect.appstate.RemoteSessionsImpl
import com.pelnolio.iotconnect.appstate.StringProviderHolder
import com.pelnolio.iotconnect.data.GraphSettingsStore
import com.pelnolio.iotconnect.data.GraphSettingsStoreImpl
import com.pelnolio.iotconnect.dialogs.DialogVG
import com.pelnolio.iotconnect.graphs.HistoryGraphFragment
import com.pelnolio.iotconnect.graphs.LiveCookViewModel
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.server.fcmToken
import com.pelnolio.iotconnect.service.AndroidConnectivityService
import com.pelnolio.iotconnect.service.ConnectivityService
import com.pelnolio.iotconnect.ui.auth.AuthActivity
import com.pelnolio.iotconnect.ui.home.AcceptTermsVG
import com.pelnolio.iotconnect.ui.home.dashboard.state.FanCookViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.PelletCookViewModel
import com.pelnolio.iotconnect.ui.home.timer.CCSystemClock
import com.pelnolio.iotconnect.ui.home.timer.CCSystemClockImpl
import com.pelnolio.iotconnect.ui.home.timer.KitchenTimers
import com.pelnolio.iotconnect.ui.home.timer.KitchenTimersImpl
import com.pelnolio.iotconnect.ui.home.timer.SystemAlarm
import com.pelnolio.iotconnect.ui.home.timer.SystemAlarmImpl
import com.pelnolio.iotconnect.utilities.AppVendor
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.PermissionResult
import com.pelnolio.iotconnect.utilities.RequiredUpdates
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.showAlertNoDismiss
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.ble.bleClient as sharedBleClient
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.android.staticApplicationContext
import com.lightningkite.rx.okhttp.HttpClient
import com.lightningkite.rx.okhttp.HttpResponseException
import com.lightningkite.rx.viewgenerators.AccessibleActivity
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.reset
import com.polidea.rxandroidble3.RxBleClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.Realm
import io.realm.RealmConfiguration
import timber.log.Timber
import java.util.Locale

/**
 * Open so screens can extend it; subclasses inherit the BLE handling, the lazy service getters and
 * the logout and reset flow.
 */
open class BaseActivity : AccessibleActivity() {

    /**
     * Companion fields are process-wide: a value cached here survives activity recreation and is
     * reused by every subclass instance until something sets it back to null.
     */
    companion object {
        /**
         * Set in onCreate to a lambda that captures the latest created activity, so each new
         * activity replaces the previous one.
         */
        private var getAndroidPermissions: ((List<String>) -> Unit)? = null
        /**
         * Backing cache for the instance kitchen getter; inside the class body a bare kitchen
         * resolves to that getter, not to this field.
         */
        private var kitchen: OutdoorKitchen? = null

        /**
         * Only ever subscribed through the mapping below; nothing in the shown code pushes values
         * into it.
         */
        private val androidPermissionResultSubj: PublishSubject<AndroidPermissionResult> =
            PublishSubject.create()

        // No AndroidPermissionResult is ever created, so nothing reaches this mapping.
        private val permissionResultSubj: Observable<PermissionResult> =
            androidPermissionResultSubj.map<PermissionResult> {
                throw NullPointerException()
            }

        /**
         * Backing cache for the instance stringProvider getter, which fills it on first access.
         */
        private var stringProvider: StringProvider? = null

        /**
         * Public and mutable; no shown code assigns it.
         */
        var handler: Handler? = null

        /**
         * Filled on the first call to getTimers and kept for the rest of the process.
         */
        private var kitchenTimers: KitchenTimers? = null

        /**
         * Cached by getSystemAlarm, so the timers and any other caller share one alarm wrapper.
         */
        private var systemAlarm: SystemAlarm? = null

        /**
         * Filled by getGrillApi; resetAppState does not clear it, so the first instance, bound to
         * the authentication object, is kept after logout.
         */
        private var grillApi: ICCGrillApi? = null

        /**
         * Cached by getCookHistory and set back to null in resetAppState, so the next call after a
         * reset builds it again for the then-current session.
         */
        private var cookHistory: CookHistory? = null

        /**
         * Realm-backed local session store, set to null on reset together with the cook history
         * that uses it.
         */
        private var localSessions: LocalSessionRepo? = null

        /**
         * Server session store built for the session that is current at creation; it is cleared on
         * reset so a new login gets a fresh one.
         */
        private var remoteSessions: RemoteSessionRepo? = null

        /**
         * Cached by getWifiService; it is never cleared in the shown code.
         */
        private var connectivityService: ConnectivityService? = null

        /**
         * Uses the application context for both the AlarmManager lookup and the wrapper, so the
         * cached alarm does not depend on the activity that first asked for it.
         */
        private fun getSystemAlarm(context: Context): SystemAlarm {
            return systemAlarm ?: SystemAlarmImpl(
                context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager,
                context.applicationContext
            ).also { alarm ->
                systemAlarm = alarm
            }
        }

        /**
         * The context argument is not used; the result is always the preferences object held by
         * PelnoLioConnectActivity.
         */
        fun getPreferences(context: Context): SharedPreferences {
            return PelnoLioConnectActivity.prefs
        }

        /**
         * A getter, so each read returns a new clock instance rather than a shared one.
         */
        internal val systemClock: CCSystemClock get() = CCSystemClockImpl()

        /**
         * Builds the timers on first use from a new clock, the cached system alarm, a Gson
         * instance and the shared preferences, then returns that same object on every later call.
         */
        internal fun getTimers(context: Context): KitchenTimers {
            return kitchenTimers ?: KitchenTimersImpl(
                CCSystemClockImpl(),
                getSystemAlarm(context),
                Gson(),
                getPreferences(context)
            ).also { timers ->
                kitchenTimers = timers
            }
        }
    }

    /**
     * Abstract marker type for permission results; the shown code has no subclass of it.
     */
    abstract class AndroidPermissionResult

    /**
     * Per-instance cache, unlike the companion caches, so each activity instance builds its own
     * store on first use.
     */
    private var graphSettingsStore: GraphSettingsStore? = null

    /**
     * Opens the store on the default Realm file with the IO scheduler; getCookHistory calls it
     * while building the cook history.
     */
    private fun getGraphSettingStore(): GraphSettingsStore =
        graphSettingsStore ?: GraphSettingsStoreImpl(
            getRealmConfig(
                PelnoLioConnectActivity.defaultRealmFileName
            ), Schedulers.io()
        ).also {
            graphSettingsStore = it
        }

    /**
     * The location permission to be requested for the application.
     */
    private var locationPermission: String = Manifest.permission.ACCESS_FINE_LOCATION

    /**
     * Holds the foreground subscriptions; onPause clears it, and because clear leaves the
     * container usable, onResume can add to it again.
     */
    val disposable = CompositeDisposable()
    /**
     * Guard shared by the location-rationale dialog and the unsupported-device dialog, so at most
     * one of them is open at a time; each dialog's dismiss listener resets it.
     */
    private var dialogShowing = false

    /**
     * Checked first in onBackPressed; no shown code assigns it, so it stays null unless a subclass
     * or other caller sets it.
     */
    private var onBackAction: (() -> Unit)? = null

    /**
     * Filled in onCreate with the app's private files directory path.
     */
    private var keystorePath: String = ""

    /**
     * Set to true when the user cancels the system enable-Bluetooth prompt. It then stops
     * non-forced enable requests for as long as this activity instance exists.
     */
    private var bluetoothDenied: Boolean = false

    /**
     * Holds the same object as the companion connectivity cache once onCreate has run.
     */
    private var wifiService: ConnectivityService? = null

    private val customTabsCallback: CustomTabsCallback = object : CustomTabsCallback() {}

    /**
     * Shared by both buttons of the location rationale dialog: it always dismisses, and only the
     * positive button goes on to the system permission prompt.
     */
    private val rationalListener = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            showLocationPermissionRequest()
        }
    }

    /**
     * The order matters: string resources, Realm and HTTP schedulers are set up before anything
     * that might query data, and the permission lambda is stored last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Writes a new provider into the holder on every creation; this is a separate instance
        // from the one cached by the stringProvider getter.
        StringProviderHolder.stringProvider = PelnoLioStringProvider(resources)

        // Locking on the Realm class keeps two activities created at once from running Realm.init
        // at the same time.
        synchronized(Realm::class.java) {
            // Turns on Realm for the entire application.
            Realm.init(this)
        }

        // Network responses are delivered on the Android main thread and requests run on the IO
        // pool, for every caller of HttpClient.
        HttpClient.apply {
            responseScheduler = AndroidSchedulers.mainThread()
            ioScheduler = Schedulers.io()
        }

        /**
         * Initializing the static context of the RxJava-Android libraries.
         */
        staticApplicationContext = this

        // Uses a private preferences file named "settings", separate from the
        // applicationPreferences that resetAppState clears.
        ApplicationSettings.apply {
            settingsPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE)
        }

        // Sets the initial locale for the device.
        setDeviceLocale()

        // Crash logging starts after locale and settings are in place and before the channels and
        // the error handler are registered.
        CrashLogger.initialize(this)
        // Started once per activity creation, alongside crash logging.
        RequiredUpdates.initialize()

        // Registers the notification channels for the grill, the timers and the alarms.
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // createNotificationChannel needs API 26, which is why the three channel builders are
        // marked with @TargetApi(26); re-registering an existing channel id updates its name and
        // description.
        notificationManager.createNotificationChannel(createGrillChannel())
        notificationManager.createNotificationChannel(createTimerChannel())
        notificationManager.createNotificationChannel(createAlarmChannel())

        // Undeliverable errors are only logged; all others go to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) {
                // An UndeliverableException is an error that arrived after its subscriber was
                // disposed, so it is logged instead of crashing the app.
                Timber.e(e)
            } else {
                // Other errors are passed on to the current thread's uncaught-exception handler.
                // If that handler is null, the safe call drops the error without a trace.
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
            }
        }

        // Checks network availability once per creation, using the application context.
        NetworkAvailableBroadcastReceiver.check(applicationContext)

        keystorePath = filesDir.path
        // With adjust-pan, the window shifts rather than resizes when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Builds or reuses the process-wide connectivity service and keeps a reference on this
        // instance.
        wifiService = getWifiService()


        // Stored in the companion so code holding no activity reference can still ask for
        // permissions through the latest created activity.
        getAndroidPermissions = { permissions ->
            requestAndroidPermissions(permissions)
        }
    }

    /**
     * Updates the global termsAccepted flag from the user. When the user has no acceptance
     * recorded, it replaces the shared dialog stack with the accept-terms screen.
     */
    fun checkTerms(user: User) {
        ApplicationSettings.apply {
            termsAccepted = user.termsAccepted != null
        }
        println("TERMS ACCEPTED: ${ApplicationSettings.termsAccepted}")
        // The elvis operator runs the reset only when termsAccepted is null; for a user with a
        // value, nothing is pushed.
        user.termsAccepted ?: PelnoLioConnectActivity.dialogStack.reset(
            AcceptTermsVG(
                PelnoLioConnectActivity.dialogStack,
                this.baseActivity().auth,
                user
            )
        )
    }


    /**
     * Saves timer state before the activity is torn down; getTimers builds the timers here if no
     * earlier call created them.
     */
    override fun onDestroy() {
        val kitchenTimers = getTimers(this@BaseActivity)
        // State is saved whenever at least one timer exists; with zero timers nothing is written
        // here.
        if (kitchenTimers.timers.size > 0) {
            // Example: two running timers have size 2, so saveState runs; with size 0 the call is
            // skipped and any saved state is left as it was.
            kitchenTimers.saveState()
        }

        super.onDestroy()
    }

    /**
     * A low-importance channel, so timer notifications show without sound or a heads-up pop.
     */
    @TargetApi(26)
    fun createTimerChannel(): NotificationChannel {
        val name = resources.getString(R.string.channel_timer)
        val description = resources.getString(R.string.description_timer_channel)
        val importance = NotificationManager.IMPORTANCE_LOW

        return NotificationChannel("com.pelnolio.notification.channel.timer", name, importance)
            .apply {
                this.description = description
            }
    }

    /**
     * A high-importance alarm channel that vibrates but is silent.
     */
    @TargetApi(26)
    fun createAlarmChannel(): NotificationChannel {
        val name = resources.getString(R.string.channel_timer_alarm)
        val description = resources.getString(R.string.description_timer_channel_alarm)
        val importance = NotificationManager.IMPORTANCE_HIGH

        return NotificationChannel("com.pelnolio.notification.channel.alarm", name, importance)
            .apply {
                enableVibration(true)
                // Android reads the pattern as alternating off and on durations in milliseconds,
                // so these five entries wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, then wait 1
                // s.
                vibrationPattern = longArrayOf(
                    1000L,
                    1000L,
                    1000L,
                    1000L,
                    1000L
                )
                // A null sound URI makes the channel silent, so only the vibration signals an
                // alarm.
                setSound(null, null)
                this.description = description
            }
    }

    /**
     * Default importance: grill notifications play the default sound but do not pop up as heads-up
     * alerts.
     */
    @TargetApi(26)
    fun createGrillChannel(): NotificationChannel {
        val name = resources.getString(R.string.channel_grill_notifications)
        val description = resources.getString(R.string.description_grill_notification)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        return NotificationChannel("com.pelnolio.notification.channel.grill", name, importance)
            .apply {
                this.description = description
            }
    }



    /**
     * Used to set the locale of the user's phone.
     */
    private fun setDeviceLocale() {
        // Copies the first configured locale into the shared DeviceLocale holder; this runs once
        // per onCreate, so a later language change is only seen after the activity is recreated.
        DeviceLocale.locale = accessLocale()
    }

    /**
     * Every resume re-subscribes both observers, because onPause clears the previous
     * subscriptions.
     */
    override fun onResume() {
        super.onResume()
        observeKeepScreenOnSetting()

        // The current state is handled right away, because observeStateChanges only emits later
        // changes, and without this step a BLE problem already present would go unhandled until
        // the next change.
        val currentState = bleClient.state
        processBleState(currentState, false)
        // Each state change is handled on the main thread, because the handlers show dialogs and
        // start activities. A stream error is only logged, which ends observation until the next
        // resume.
        bleClient
            .observeStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it)
            }, onNext = { state ->
                processBleState(state, false)
            })
            .let { disposable.add(it) }
    }

    /**
     * Only request code 101 is handled, the code the enable-Bluetooth prompts use; the location
     * settings screen uses 102 and its result is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                // Example: the user taps deny on the system Bluetooth prompt, the result is
                // RESULT_CANCELED, and automatic prompts stop while this instance exists.
                if (resultCode == Activity.RESULT_CANCELED) {
                    bluetoothDenied = true
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Requests the notification permission and reports a map from the permission name to
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    fun requestNotificationPermissions(onResult: (Map<String, Int>) -> Unit) {
        val map = mutableMapOf<String, Int>()
        val permissions = listOf(Manifest.permission.POST_NOTIFICATIONS).toTypedArray()
        // The emitted value is treated as the set of granted names, so any requested name missing
        // from it is recorded as denied.
        requestPermissions(permissions).subscribe({
            for (p in permissions) {
                map[p] = if (it.contains(p)) PackageManager.PERMISSION_GRANTED
                else PackageManager.PERMISSION_DENIED
            }
            onResult.invoke(map)
        }, {
            // On an error the callback is never invoked; the user only sees the rejection alert.
            Timber.e(it)
            this.baseActivity().showAlertDialog(
                R.string.notification_permission_rejected
            )
        })
            .let { disposable.add(it) }
    }


    /**
     * Used to retrieve the primary [Locale] of the current configuration.
     */
    private fun accessLocale(): Locale {
        // Takes index 0 of the configuration's LocaleList, which is the user's top-priority
        // locale.
        return resources.configuration.locales[0]
    }

    /**
     * Used to request permissions using [ActivityCompat.requestPermissions].
     * @param permissions - The names of the permissions being requested.
     */
    fun requestAndroidPermissions(permissions: List<String>) {
        // Request code 101 is the same code the enable-Bluetooth prompts use, but permission
        // results arrive through onRequestPermissionsResult, not onActivityResult.
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 101)
    }

    /**
     * Opens the system Bluetooth settings screen.
     */
    fun goToBluetoothSettings() {
        val i = Intent().apply {
            action = Settings.ACTION_BLUETOOTH_SETTINGS
        }
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices with no
        // Bluetooth settings screen; on such devices nothing happens.
        if (packageManager.resolveActivity(i, 0) != null)
            startActivity(i)
    }

    fun observeKeepScreenOnSetting() {
        // The setting is applied each time it emits, and the subscription ends on pause.
        ApplicationSettings.keepAwakeObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                keepScreenOn(it)
            }
            .let {
                disposable.add(it)
            }
    }

    fun keepScreenOn(set: Boolean) {
        // Sets or clears the window flag that keeps the display on while this window is visible.
        if (set) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Used to process the state of the BLE client.
     *
     * @param state - The current state of the BLE client. This will normally be the how Android is
     * configured in regards to its communication with BLE devices.
     */
    fun processBleState(
        state: RxBleClient.State,
        forceEnableBle: Boolean
    ) {
        // Each state not yet ready maps to one fix-up step; several of them only show a prompt and
        // depend on the next state change or resume to move on.
        when (state) {
            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                enableBlueTooth(forceEnableBle)
            }
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> {
                unsupportedDevice()
            }
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> {
                enableLocationServices()
            }
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> {
                requestLocationPermission()
            }
            // Nothing to do once Bluetooth is on, permitted and usable.
            RxBleClient.State.READY -> {

            }
        }
    }

    /**
     * Used to enable bluetooth based on the SDK version of the current
     * Android device.
     */
    fun enableBlueTooth(force: Boolean) {
        // Example: after a cancelled prompt, onResume passes force as false and returns here. A
        // caller passing true still shows the prompt.
        if (force.not() && bluetoothDenied) return
        // Android 12 (API 31) changed Bluetooth permissions, so the version picks which permission
        // set must be granted before the enable prompt.
        if (isAndroidSOrGreater()) {
            enableBlueToothAndroidS()
        } else {
            enableBlueToothLegacy()
        }
    }

    /**
     * Shows the rationale for the location permission when needed, otherwise requests the
     * permission directly.
     */
    fun requestLocationPermission() {
        // Prevents stacking a second rationale dialog when BLE state changes arrive while one is
        // already on screen.
        if (dialogShowing) {
            return
        }

        // Whether the rationale for the location permission should be shown.
        var shouldShowRationale =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                TextUtils.equals(
                    Manifest.permission.POST_NOTIFICATIONS,
                    locationPermission
                )
            ) {
                false
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        locationPermission
                    )
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        locationPermission
                    )
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        locationPermission
                    )
                }
            }

        // The rationale dialog is shown first when Android says one is due, which is usually after
        // the user has denied the permission once without choosing not to be asked again.
        if (shouldShowRationale) {
            // Set before show so a state change that arrives during the dialog sees the guard.
            dialogShowing = true
            val builder = AlertDialog.Builder(this, R.style.PelnoLioTheme_Dialog)
            builder
                .setTitle(R.string.title_location_permission)
                .setMessage(R.string.text_location_rationale)
                .setPositiveButton(R.string.label_ok, rationalListener)
                .setNegativeButton(R.string.label_cancel, rationalListener)
                .setOnDismissListener {
                    // Reset on every dismissal, whether by a button or by back, so the next state
                    // change can prompt again.
                    dialogShowing = false
                }
                .create()
                .show()
        } else {
            // No rationale needed: goes straight to the system prompt.
            showLocationPermissionRequest()
        }
    }


    /**
     * The lint suppression is possible because the enable intent is only started after
     * hasAndroidSBlePermissions has confirmed the runtime permissions.
     */
    @SuppressLint("MissingPermission")
    fun enableBlueToothAndroidS() {
        // With BLUETOOTH_SCAN and BLUETOOTH_CONNECT granted, the system enable prompt opens with
        // code 101 so onActivityResult can record a cancel.
        if (isAndroidSOrGreater() && hasAndroidSBlePermissions()) {
            val i = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(i, 101)
        } else if (isAndroidSOrGreater()) {
            // Without the permissions, they are requested first and the result callback does
            // nothing; the enable prompt can only come from a later state change or resume.
            requestBlePermissions {}
        }
    }

    /**
     * Used to show the Android request for location permissions.
     */
    fun showLocationPermissionRequest() {
        // Requests only ACCESS_FINE_LOCATION, whatever value locationPermission holds.
        val map = mutableMapOf<String, Int>()
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // The subscription is added to the foreground disposable, so a pause before the result
        // arrives cancels it.
        requestPermissions(permissions).subscribe {
            for (p in permissions) {
                map[p] = if (it.contains(p)) PackageManager.PERMISSION_GRANTED
                else PackageManager.PERMISSION_DENIED
            }
        }
            .let { disposable.add(it) }
    }

    /**
     * Pre-Android 12 path; it only checks BLUETOOTH_ADMIN before starting the enable prompt.
     */
    @SuppressLint("MissingPermission")
    fun enableBlueToothLegacy() {
        // Same request code 101 as the Android 12 path, so a cancel here also sets
        // bluetoothDenied.
        if (hasLegacyBlePermissions()) {
            val i = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(i, 101)
        } else {
            // Requests the legacy permission set; nothing waits on the outcome.
            requestBlePermissions { }
        }
    }

    /**
     * Used to request the Bluetooth permissions needed for the SDK version of the current
     * Android device.
     */
    fun requestBlePermissions(onResult: (Map<String, Int>) -> Unit) {
        // The list depends on the SDK level. Example: API 33 with notifications not yet allowed
        // gives BLUETOOTH_CONNECT, BLUETOOTH_SCAN and POST_NOTIFICATIONS, and with them allowed
        // only the two Bluetooth permissions.
        val permissionList = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasNotificationPermissions = hasNotificationPermissions()

            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT)
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN)
            // POST_NOTIFICATIONS is only a runtime permission from API 33, so it is added only
            // there and only if not granted.
            if (!hasNotificationPermissions &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ) {
                permissionList.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Before API 31, BLE scanning needs location access, so fine location is requested
            // with the two classic Bluetooth permissions.
            permissionList.addAll(listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            ))
        }

        val map = mutableMapOf<String, Int>()
        // Each requested name is looked up in the emitted value to build the result map.
        val requestPermissions = permissionList.toTypedArray()
        requestPermissions(
            requestPermissions
        )
            .subscribe({ permissions ->
                requestPermissions.forEach { perm ->
                    map[perm] = if (permissions.contains(perm)) {
                        PackageManager.PERMISSION_GRANTED
                    } else {
                        PackageManager.PERMISSION_DENIED
                    }
                }
                // The map always has one entry per requested name, so callers can look up any of
                // them.
                onResult.invoke(map)
            }, { err ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // On a failure the callback is not invoked; an alert tells the user the
                    // Bluetooth permission is required.
                    showAlertDialog(
                        R.string.text_ble_permission_required
                    )
                } else {
                    showAlertDialog(
                        R.string.text_ble_permission_required
                    )
                }
            }).let { disposable.add(it) }
    }

    /**
     * Shows a dialog with no buttons; once it is dismissed the activity finishes, because the app
     * cannot work without BLE hardware.
     */
    fun unsupportedDevice() {
        if (dialogShowing) {
            return
        }
        dialogShowing = true
        val builder = AlertDialog.Builder(this, R.style.PelnoLioTheme_Dialog)
        builder.setTitle(R.string.title_unsupported_device)
            .setMessage(R.string.text_unsupported_device)
            .setOnDismissListener {
                // finish is called on any dismissal, including back or an outside tap.
                finish()
                dialogShowing = false
            }
            .create()
            .show()
    }

    fun enableLocationServices() {
        // Opens the system location settings so the user can turn on location services, which BLE
        // scanning needs on this path.
        val i = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(i, 102)
    }

    // Below are boolean checks used to determine permissions and other information about the user's phone.
    fun hasBlePermissions(): Boolean {
        // Chooses the Android 12+ or the legacy check by SDK level, the same split
        // requestBlePermissions uses.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasAndroidSBlePermissions()
        } else {
            hasLegacyBlePermissions()
        }
    }

    fun hasNotificationPermissions(): Boolean {
        // Below API 33 notifications need no runtime grant, so the check returns true there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        else
            true
    }

    fun hasAndroidSBlePermissions(): Boolean {
        // Both scan and connect must be granted; having only one of them counts as missing.
        val bluetoothScan =
            ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
        val bluetoothConnect =
            ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)

        return bluetoothScan == PackageManager.PERMISSION_GRANTED &&
                bluetoothConnect == PackageManager.PERMISSION_GRANTED
    }

    fun hasLegacyBlePermissions(): Boolean {
        val bluetoothAdmin = ActivityCompat.checkSelfPermission(
            context, Manifest.permission.BLUETOOTH_ADMIN
        )
        // Only BLUETOOTH_ADMIN is checked here, although requestBlePermissions asks for three
        // permissions on these versions.
        return bluetoothAdmin == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns the system input method manager, used to show or hide the soft keyboard.
     */
    fun inputManager(): InputMethodManager {
        return getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Returns the library's shared client on every read, so all activities observe one BLE client.
     */
    val bleClient: RxBleClient
        get() = sharedBleClient


    /**
     * Looked up again on each read, from the application context's BluetoothManager.
     */
    val bluetoothAdapter: BluetoothAdapter
        get() = (applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter


    /**
     * #getDeviceStateViewModel is used to retrieve a [DeviceStateViewModel].
     *
     * @param deviceStateObs - Used to set the initial value for the [DeviceState].
     * @return [DeviceStateViewModel] - Maintains state, as well as responsible for retrieving,
     * storing and broadcasting device information.
     */
    internal fun getDeviceStateViewModel(
        deviceStateObs: ValueSubject<DeviceStateViewModel.DeviceState>? = null
    ): DeviceStateViewModel {
        // ViewModelProvider only calls the factory when this activity has no DeviceStateViewModel
        // yet, so deviceStateObs only affects the first creation. Later calls return the existing
        // model and ignore the argument.
        return ViewModelProvider(
            this,
            DashboardVMFactory(
                auth, kitchen,
                getGrillApi(),
                prefs,
                stringProvider,
                deviceStateObs
            )
        ).get(DeviceStateViewModel::class.java)
    }

    /**
     * #getLiveCookVM is used to retrieve the [LiveCookViewModel].
     */
    internal val liveCookVM: LiveCookViewModel
        get() {
            // A new factory is built on each read, but the provider returns the stored model after
            // the first read, so the factory's arguments only matter once.
            return ViewModelProvider(
                this,
                LiveCookViewModel.Factory(getDeviceStateViewModel(), auth)
            ).get(LiveCookViewModel::class.java)
        }

    /**
     * Built on the activity-scoped device state view model, so pellet cook state reads the same
     * device data as the dashboard.
     */
    internal val pelletCookVM: PelletCookViewModel
        get() {
            return ViewModelProvider(
                this,
                PelletCookViewModel.Factory(getDeviceStateViewModel(), stringProvider)
            ).get(PelletCookViewModel::class.java)
        }

    /**
     * Also gets the process-wide grill API, so fan commands go through the same cached client as
     * the other view models.
     */
    internal val fanCookVM: FanCookViewModel
        get() {
            return ViewModelProvider(
                this,
                FanCookViewModel.Factory(
                    getDeviceStateViewModel(),
                    stringProvider,
                    this.baseActivity().getGrillApi()
                )
            ).get(FanCookViewModel::class.java)
        }

    /**
     * Built from the shared device state view model, the string provider and the cached grill API.
     */
    internal val gasCookVM: GasCookViewModel
        get() {
            return ViewModelProvider(
                this,
                GasCookViewModel.Factory(getDeviceStateViewModel(), stringProvider, getGrillApi())
            ).get(GasCookViewModel::class.java)
        }


    /**
     * Carries either a user or the error that prevented loading one, so observeUser can report a
     * failure as a value instead of ending the stream with an error.
     */
    @Keep
    data class UserOrError(val user: User?, val throwable: Throwable?)


    /**
     * The view parameter is not used. Finish runs last, after the logout, the reset and any
     * navigation.
     */
    private fun completeLogout(kitchen: OutdoorKitchen, view: View) {
        /**
         * Logs out of the authentication object before local state is cleared.
         */
        kitchen.ccAuth.logout()
        /**
         * Local data is wiped before the next screen starts, so it cannot see the previous user's
         * data.
         */
        this.baseActivity().resetAppState()
        /**
         * The auth screen is started only when the vendor parsed from the fixed string differs
         * from the one vendor constant compared here; otherwise the activity just finishes.
         */
        if (AppVendor.fromString("PelnoLio") != AppVendor.CABELAS) {
            // Navigates the user back to the authentication activity.
            startActivity(Intent(this.baseActivity(), AuthActivity::class.java))
        }
        this.baseActivity().finish()
    }

    /**
     * The view must be a ViewGroup, because it is cast at once to show the loading overlay.
     */
    internal fun logoutUser(view: View, kitchen: OutdoorKitchen) {
        (view as ViewGroup).showLoading()
        // The device's FCM token is removed from the server for the current session before local
        // logout, so the signed-out device stops receiving that account's pushes.
        FirebaseMessaging.getInstance().fcmToken
            .switchMapSingle { token ->
                Timber.d("Deleting FCM token")
                // The session is read when the token arrives, not when logoutUser is called.
                kitchen.ccAuth.currentSession.get().fcmToken.delete(token)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { throwable ->
                throwable.printStackTrace()
                view.hideLoading()
                val isNotFound = (throwable as? HttpResponseException)?.response?.code == 404
                val isUnauthorized = (throwable as? HttpResponseException)?.response?.code == 401
                Timber.d("Logout failed")
                Timber.d(throwable)
                if (!isNotFound && !isUnauthorized) {
                    // Other failures, including non-HTTP errors such as a network fault, keep the
                    // user signed in and show a snackbar. Example: a 500 response gives neither
                    // 404 nor 401, so this branch runs.
                    this.baseActivity().snackBarLong(R.string.error_logout)
                } else {
                    // A 404 or 401 means the token or session is already gone on the server, so
                    // logout goes ahead. Example: code 401 sets isUnauthorized to true.
                    completeLogout(kitchen, view)
                }
            }, onNext = {
                view.hideLoading()
                completeLogout(kitchen, view)
            })
            .let { view.removed.add(it) }
    }


    /**
     * Deletes every object in the Realm file in one transaction, so either all data is removed or
     * none is.
     */
    private fun clearRealmData(realmConfig: RealmConfiguration) {
        // Applied to the default Realm file when the app state is reset.
        Realm.getInstance(realmConfig).executeTransaction { realm ->
            realm.deleteAll()
        }
    }


    /**
     * Throws if PelnoLioConnectActivity.applicationPreferences has not been set before the first
     * read.
     */
    val prefs: SharedPreferences
        get() = PelnoLioConnectActivity.applicationPreferences!!


    /**
     * The order matters: clearing the view model store first makes the getDeviceStateViewModel
     * call below create a fresh model, and that new model is the one whose state is cleared.
     */
    fun resetAppState() {

        // Clears the view models of this activity.
        viewModelStore.clear()

        // Clears realm data in the application.
        clearRealmData(getRealmConfig())

        // Restores the default settings.
        ApplicationSettings.restoreDefaults()

        // Clears the shared preferences.
        PelnoLioConnectActivity.applicationPreferences?.edit()?.clear()?.apply()

        // Clears kitchen data.
        kitchen.clearCache()

        // Clears device state data.
        getDeviceStateViewModel().clearDeviceState()

        // Only these three caches are cleared; the grill API, timers, alarm, connectivity service
        // and the kitchen object stay cached, and the kitchen only has its cache cleared.
        cookHistory = null
        localSessions = null
        remoteSessions = null

    }

    /**
     * Calls back synchronously with true when BLUETOOTH_CONNECT is already granted. Otherwise it
     * requests the permission and reports the result later. The subscription goes into the
     * caller's disposable, not this activity's.
     */
    fun getBleConnectPermission(disposable: CompositeDisposable, isPermissionGranted: (Boolean) -> Unit) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted.invoke(true)
        } else {
            requestPermission(Manifest.permission.BLUETOOTH_CONNECT).subscribe {
                isPermissionGranted.invoke(it)
            }.let {
                disposable.add(it)
            }
        }
    }


    /**
     * Emits at most one item: the first session value, mapped to the user fetched for it, or an
     * error wrapped as UserOrError.
     */
    fun observeUser(): Observable<UserOrError> {
        // The session is logged on each emission, before the take(1) limit applies.
        return this.baseActivity().auth.observeSession
            .doOnNext {
                Timber.d("Current session: $it")
            }
            .mapValue
            .take(1)
            .switchMapSingle {
                // switchMapSingle fetches the user for the first session. The work runs on a new
                // thread and delivers on the main thread.
                this.baseActivity().auth.getUser
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { UserOrError(it, null) }
            .onErrorReturn { UserOrError(null, it) }

    }

    /**
     * Shows a dialog that cannot be cancelled, with one of two outcomes. A 401 lets the caller
     * handle an expired session; any other failure finishes the activity.
     */
    fun errorRetrievingUser(
        throwable: Throwable,
        onUnauthenticated: () -> Unit
    ) {
        when (throwable) {
            is HttpResponseException -> {
                // Example: a 401 shows the session-expired message, and tapping OK calls
                // onUnauthenticated; a 503 shows the unable-to-load message and finishes.
                when (throwable.response.code) {
                    401 -> {
                        this.baseActivity().showAlertNoDismiss(
                            R.string.text_session_expired,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                onUnauthenticated()
                            }
                        )
                    }
                    else -> {
                        this.baseActivity().showAlertNoDismiss(
                            R.string.text_unable_retrieve_user,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }
                        )
                    }
                }
            }
            else -> {
                // Errors that carry no HTTP response, such as a network failure, are handled like
                // non-401 HTTP errors.
                this.baseActivity().showAlertNoDismiss(
                    R.string.text_unable_retrieve_user,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                )
            }
        }
    }

    /**
     * Open so subclasses can supply another API; by default it returns the one held by
     * PelnoLioConnectActivity.
     */
    open val api: Api
        get() = PelnoLioConnectActivity.api

    /**
     * userSession is only used the first time; later calls return the cached history whatever
     * session is passed, until resetAppState clears it.
     */
    internal fun getCookHistory(userSession: UserSession): CookHistory {
        // Combines remote and local session stores with the graph settings store of the activity
        // that builds it first.
        return cookHistory ?: CookHistoryImpl(
            getRemoteSessions(),
            getLocalSessions(),
            userSession,
            getGraphSettingStore()
        ).also {
            cookHistory = it
        }
    }

    private fun getLocalSessions(): LocalSessionRepo {
        // Built on the default Realm configuration and cached until a reset.
        return localSessions
            ?: LocalSessionsImpl(getRealmConfig()).also {
                localSessions = it
            }
    }

    internal fun getRemoteSessions(): RemoteSessionRepo {
        // Captures the session that is current at first use.
        return remoteSessions ?: RemoteSessionsImpl(cCAuth.currentSession.get()).also {
            remoteSessions = it
        }
    }

    /**
     * Defaults to the app's main Realm file; every Realm user in this class goes through here, so
     * they share one configuration source.
     */
    private fun getRealmConfig(
        fileName: String = PelnoLioConnectActivity.defaultRealmFileName
    ): RealmConfiguration {
        return PelnoLioConnectActivity.realmConfig(fileName)
    }


    /**
     * Wraps the Wi-Fi and connectivity managers from the application context, so the cached
     * service does not depend on the activity that built it.
     */
    internal fun getWifiService(): ConnectivityService {
        return connectivityService ?: AndroidConnectivityService(
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        ).also {
            connectivityService = it
        }
    }

    /**
     * Built once with the shared authentication object and then kept for the whole process.
     */
    internal fun getGrillApi(): ICCGrillApi = grillApi ?: CCGrillApi(
        this.cCAuth,
    ).also {
        grillApi = it
    }

    /**
     * Opens the system notification settings for this app. Both the string extras and
     * EXTRA_APP_PACKAGE carry the package name, so either key finds it.
     */
    fun goToAppNotificationSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra("app_package", packageName)
            putExtra("app_uid", applicationInfo.uid)
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
        // MATCH_SYSTEM_ONLY only accepts a system activity; if none resolves, nothing is started.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_SYSTEM_ONLY) != null) {
            startActivity(intent)
        }
    }


    /**
     * Pushes the dialog only when no dialog with the same id is already on the shared stack.
     * Example: with id "a" already shown, a second push of "a" is ignored.
     */
    fun showPelnoLioDialog(vg: DialogVG) {
        val stack = PelnoLioConnectActivity.dialogStack
        // Every entry on the stack is cast to DialogVG, so the stack must only hold DialogVG
        // instances.
        val dialog = stack.value.find {
            (it as DialogVG).id == vg.id
        }
        if (dialog == null) {
            stack.push(vg)
        }
    }

    /**
     * True from API 31 (Android 12), the level where Bluetooth runtime permissions changed.
     */
    fun isAndroidSOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S


    /**
     * Another name for cCAuth; both return the authentication object held by
     * PelnoLioConnectActivity.
     */
    internal val auth: CCAuthentication
        get() = cCAuth

    internal val cCAuth: CCAuthentication
        get() = PelnoLioConnectActivity.cCAuth


    /**
     * Built once from the resources of the first activity that asks, then reused by all
     * activities.
     */
    internal val stringProvider: StringProvider
        get() = Companion.stringProvider ?: PelnoLioStringProvider(
            this.resources
        ).also {
            Companion.stringProvider = it
        }

    /**
     * Reads the session at each access, so after a new login the new session is returned.
     */
    val currentUserSession: UserSession
        get() = auth.currentSession.get()

    /**
     * Built once from the authentication object, the preferences and the string provider;
     * resetAppState clears its cache but keeps the object.
     */
    internal val kitchen: OutdoorKitchen
        get() {
            return Companion.kitchen ?: PelnoLioKitchen(
                cCAuth,
                prefs,
                stringProvider
            ).also {
                Companion.kitchen = it
            }
        }

    /**
     * Back is handled in this order: a custom action, then closing the history bottom sheet, then
     * popping the history content stack, and only if none applies the default back.
     */
    override fun onBackPressed() {
        val backAction = onBackAction
        if (backAction != null) {
            backAction()
        } else {
            // dismiss returns whether a bottom sheet was closed; if one was, that back press is
            // used up.
            val onBack = HistoryGraphFragment.bottomSheetStack.dismiss()
            if (!onBack) {
                // pop returns false when there was nothing to pop, and only then does the
                // activity's own back run.
                if (!HistoryGraphFragment.contentStack.pop()) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing ends the BLE state, keep-screen-on and pending permission subscriptions while
        // paused; onResume sets them up again.
        disposable.clear()
    }
}
