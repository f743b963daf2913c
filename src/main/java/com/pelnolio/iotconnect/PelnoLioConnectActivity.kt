/*
 * Provides the main dashboard activity, a few Rx helpers, and a companion holding state shared
 * across the whole process. initConnect must run before prefs, cCAuth or anything built on them is
 * used, because prefs throws until applicationPreferences is set. The activity registers a
 * bond-state receiver and a network callback in onCreate and releases them in onDestroy. Fault and
 * pellet-level warnings are tied to onResume and onPause through connectionDisposable, and
 * per-visit subscriptions are dropped in onStop. Network callbacks fold each network's internet
 * capability into networkCapabilityInternet, and bond changes go out through bondRepairObs.
 */
package com.pelnolio.iotconnect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.pelnolio.BleConfig
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.ErrorCode
import com.pelnolio.api.Api
import com.pelnolio.api.LiveApi
import com.pelnolio.iotconnect.graphs.HistoryGraphFragment
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.server.PelnoLioAuth
import com.pelnolio.iotconnect.server.FcmTokens
import com.pelnolio.iotconnect.ui.settings.DeviceManagementModelFactory
import com.pelnolio.iotconnect.ui.settings.DeviceManagementViewModel
import com.pelnolio.iotconnect.utilities.AppVendor
import com.pelnolio.iotconnect.utilities.animateHeight
import com.pelnolio.iotconnect.utilities.flameError
import com.pelnolio.iotconnect.utilities.overTemp
import com.pelnolio.iotconnect.utilities.pelletLevelLow
import com.pelnolio.iotconnect.utilities.sensorFailure
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.sdk.bleConnectorFunction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.okhttp.defaultJsonMapper
import com.lightningkite.rx.onlyWhile
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.backPressDismiss
import com.lightningkite.rx.viewgenerators.backPressPop
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.util.concurrent.TimeUnit
import com.pelnolio.Grill
import com.pelnolio._id
import com.pelnolio.api.UserSession
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.condition
import com.lightningkite.lightningdb.inside
import com.lightningkite.rx.viewgenerators.ActivityAccess
import java.util.Optional

/**
 * Uses a hard cast, so calling this from an activity that is not a BaseActivity throws
 * ClassCastException.
 */
fun ActivityAccess.baseActivity(): BaseActivity = activity as BaseActivity

/**
 * Drops empty Optionals and unwraps the rest. For example, empty, A, empty, B yields A, B.
 */
val <T : Any> Observable<Optional<T>>.mapValue: Observable<T>
    get() = filter { it.isPresent }.map { it.get() }

/**
 * For retryWhen: logs each error and resubscribes five seconds later, so the stream goes on.
 */
fun Observable<Throwable>.ignoreError(): Observable<Throwable> =
    doOnNext { Timber.e(it) }.delay(5000, TimeUnit.MILLISECONDS)

/**
 * The user's grills, fetched once per subscription: one value holding the list, each grill in a
 * value of its own.
 */
val UserSession.grills: Observable<ValueSubject<List<ValueSubject<Grill>>>>
    get() = auth.getSelf()
        .flatMap { user -> grill.query(Query(condition<Grill> { it._id inside user.grills.toList() })) }
        .map { list -> ValueSubject(list.map { ValueSubject(it) }) }
        .toObservable()

/**
 * Main dashboard activity. Connects to the device state while resumed and watches
 * bluetooth bond changes and network availability for its whole lifetime.
 */
class PelnoLioConnectActivity : BaseActivity() {

    // Holds subscriptions that live from onCreate to onDestroy: the FCM token holder, app-link
    // token refreshes, the critical-info check and the restored-grill selection.
    private val fullLifecycleDisposables: CompositeDisposable = CompositeDisposable()
    // Holds the fault and pellet-level subscriptions made in connectToDeviceState. It is cleared
    // in disconnectDeviceState on every pause.
    private val connectionDisposable: CompositeDisposable = CompositeDisposable()
    private val notificationManager by lazy { NotificationManagerCompat.from(applicationContext) }

    private var connectionStateDisposable: Disposable? = null
    private var grillIdDisposable: Disposable? = null
    private var snapshotDisposable: Disposable? = null
    private var migrationDisposable: Disposable? = null
    // Set in onStart and disposed in onStop, so the notifications-disabled check runs once for
    // each period the activity is visible.
    private var probeSetDisposable: Disposable? = null

    private var fcmTokens: FcmTokens? = null
    private var inAppReviewManager: ReviewManager? = null

    // Entries are cast to OnBondStateChange when notified, so anything added here must implement
    // it.
    private var listeners: MutableList<Any> = mutableListOf()
    // Registered twice in listenForBondStateChanged, once for each action, and unregistered in
    // onDestroy.
    private val bondStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_PAIRING_REQUEST -> Timber.w("Pairing requested")
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    intent.extras?.let { extras ->
                        val bondState = extras.get(BluetoothDevice.EXTRA_BOND_STATE)
                        val previousState = extras.get(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE)
                        if (bondState != null && previousState != null) {
                            notifyBondStateListeners(bondState as Int, previousState as Int)
                        }

                        Timber.w("Bond state $bondState, previously $previousState")
                        // A bond counts as lost only on the step from BOND_BONDED straight to
                        // BOND_NONE. For example, BONDING to NONE gives false. Every bond change,
                        // lost or not, is pushed into bondRepairObs. That value is declared as an
                        // Observable but is created as a PublishSubject, so the cast holds.
                        val bondLost = bondState != null && previousState != null
                                && previousState as Int == BluetoothDevice.BOND_BONDED
                                && bondState as Int == BluetoothDevice.BOND_NONE
                        if (bondLost)
                            Timber.e(RuntimeException("Bond seems to have been lost."))
                        (bondRepairObs as PublishSubject<Boolean>).onNext(bondLost)
                    }
                }
            }
        }
    }

    private fun notifyBondStateListeners(bondState: Int, previousState: Int) {
        val bondStateChange: BondStateChange = BondStateChange.BONDING

        listeners.forEach { listener ->
            when (bondStateChange) {
                BondStateChange.BONDING -> (listener as OnBondStateChange).bonding()
                BondStateChange.BOND_FAILED -> (listener as OnBondStateChange).bondFailed()
                BondStateChange.BOND_LOST -> (listener as OnBondStateChange).bondLost()
                BondStateChange.BOND_SUCCESS -> (listener as OnBondStateChange).bondSucceeded()
                BondStateChange.BOND_STATE_UNKNOWN -> {
                }
            }
        }
    }

    // Called from onCreate and onNewIntent. For VIEW intents, only the first jwt query parameter
    // is used, so ?jwt=a&jwt=b refreshes with a. Intents without data or without a jwt are
    // ignored, and refresh errors are only printed.
    private fun handleAppLinks(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { uri ->
                val jwts = uri.getQueryParameters("jwt")
                if (jwts.isNotEmpty()) {
                    val jwt = jwts.first()
                    auth.refreshToken(jwt)
                        .subscribeBy(
                            onError = { it.printStackTrace() }
                        ).addTo(fullLifecycleDisposables)
                }
            }
        }
    }

    // Both actions use the same receiver object, so the single unregisterReceiver in onDestroy
    // removes both registrations.
    private fun listenForBondStateChanged() {
        val connectFilter = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
        val bondFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        registerReceiver(bondStateReceiver, connectFilter)
        registerReceiver(bondStateReceiver, bondFilter)
    }

    // Undoes connectToDeviceState. It is called from onPause, so device updates and warnings stop
    // while the activity is not in front.
    private fun disconnectDeviceState() {
        getDeviceStateViewModel().disconnect()
        // clear() rather than dispose() so the composite can be reused on the next resume
        connectionDisposable.clear()
    }

    // Called from onResume. Connects the device-state view model and subscribes to its fault and
    // pellet-level streams, switching to the main thread before any warning is shown.
    private fun connectToDeviceState() {
        val deviceStateViewModel = getDeviceStateViewModel()
        deviceStateViewModel.connect()

        // Faults pass only while the app is in the foreground. Errors are logged, and ignoreError
        // resubscribes after 5 s.
        deviceStateViewModel.lastFault
            .onlyWhile(ApplicationAccess.foreground)
            .retryWhen { it.ignoreError() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // FlameOut and OverTemp warnings offer a way to open the cleaning instructions.
                // Sensor shows a warning without one, and any other code is ignored.
                when (it.errorCode) {
                    ErrorCode.FlameOut ->
                        flameError {
                            toCleanGrillInstructions()
                        }
                    ErrorCode.Sensor ->
                        sensorFailure()
                    ErrorCode.OverTemp ->
                        overTemp {
                            toCleanGrillInstructions()
                        }
                    else -> {
                        /* Do Nothing */
                    }
                }
            }.subscribe()
            .addTo(connectionDisposable)

        // Unlike faults, pellet levels have no foreground gate, but the stream still retries after
        // 5 s on error.
        deviceStateViewModel.pelletLevel
            .retryWhen { it.ignoreError() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val levelPercent = it?.toInt()
                // Levels of 19 or less raise the low-pellet warning. For example, 19 warns and 20
                // does not.
                if (levelPercent!! <= 19) {
                    pelletLevelLow()
                }
            }.subscribe()
            .addTo(connectionDisposable)

    }

    // Asks for callbacks on networks with internet capability. The callback stays registered until
    // onDestroy.
    private fun monitorNetwork() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectionManager.registerNetworkCallback(request, networkCallback)
    }

    // Any exception from unregistering is swallowed, so onDestroy can carry on with the rest of
    // teardown.
    private fun unregisterInternetMonitor() {
        try {
            connectionManager.unregisterNetworkCallback(networkCallback)
        } catch (ex: Exception) {
        }
    }

    // Internet counts as available when any tracked network reports the capability. For example,
    // {1: false, 2: true} gives true. An empty map is handled first because reduce throws on an
    // empty collection.
    private fun updateInternetAvailable() {
        networkCapabilityInternet.value =
            if (networks.isEmpty()) false
            else networks.values.reduce { acc, it -> acc || it }
        Timber.w("Internet available: ${networkCapabilityInternet.value}")
    }

    // Networks are keyed by Network.hashCode(). onCapabilitiesChanged records each network's
    // internet flag and onLost removes it, and each of these recomputes networkCapabilityInternet.
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                networks[network.hashCode()]
                updateInternetAvailable()
                Timber.w("Networks: $networks")

            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                networks[network.hashCode()] =
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

                Timber.w("Networks: $networks")
                updateInternetAvailable()
            }

            override fun onLost(network: Network) {
                super.onLost(network)

                networks.remove(network.hashCode())
                updateInternetAvailable()
                Timber.w("Networks: $networks")
            }
        }

    // Looked up from the system on every access instead of being cached.
    private val connectionManager: ConnectivityManager
        get() = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

    // Null when the confirmShutdown view's layout params carry no BottomSheetBehavior. onCreate
    // uses it to start the sheet hidden.
    private val shutdownSheetBehavior: BottomSheetBehavior<*>?
        get() = (findViewById<FrameLayout>(R.id.confirmShutdown).layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? BottomSheetBehavior<*>

    // Back first pops the view-generator stack, then dismisses the top dialog. The activity
    // handles back itself only if neither had anything to remove.
    override fun onBackPressed() {
        if (!vgStack.backPressPop() && !dialogStack.backPressDismiss()) {
            super.onBackPressed()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bleConnectorFunction is a top-level variable that is installed only when empty, so later
        // activity instances keep the first one.
        if (bleConnectorFunction == null) {
            bleConnectorFunction = { t ->
                Timber.w("Creating BLE device")
                ccBleDevice(t!!)
            }
        }

        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true)

        // The token holder sees only present sessions. It is added to fullLifecycleDisposables, so
        // it is disposed in onDestroy.
        fcmTokens =
            FcmTokens(cCAuth.observeSession.filter { it.isPresent() }.map { it.get() }).also {
                it.addTo(fullLifecycleDisposables)
            }

        // The launching intent may carry a jwt link; later links arrive through onNewIntent.
        handleAppLinks(this.intent)

        // Created once on the main looper and reused after that.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        inAppReviewManager = ReviewManagerFactory.create(this)

        setContentView(R.layout.activity_dashboard)
        // Dialogs pushed onto dialogStack are shown in a SwapView inside dialogView and slide up
        // into place.
        val swapView = SwapView(this)
        findViewById<FrameLayout>(R.id.dialogView).addView(swapView)
        dialogStack.showIn(swapView, this, StackTransition.PULL_UP)

        // Clears both history-graph stacks before navigating to the menu, so their previous
        // contents are not kept.
        findViewById<View>(R.id.menuButton).setOnClickListener {
            HistoryGraphFragment.contentStack.value = emptyList()
            HistoryGraphFragment.bottomSheetStack.value = emptyList()
            navHost().navController.navigate(R.id.actionGlobalMenuPop, null, null, null)
        }

        deviceName = "Android Phone"
        listenForBondStateChanged()

        // Only the first value from showCriticalInfoSubj is considered. It is dropped if
        // CriticalInfoActivity has saved the do-not-show-again flag. A true value then opens the
        // notice.
        showCriticalInfoSubj.take(1)
            .filter { !prefs.getBoolean("com.pelnolio.ONE_TIME_UPDATE_MESSAGE", false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) showCriticalInfo()
            }.addTo(fullLifecycleDisposables)

        // Starts with the shutdown sheet hidden; confirmShutdown expands it.
        shutdownSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        monitorNetwork()
    }

    // Releases what onCreate set up: lifetime subscriptions, the bond receiver and the network
    // callback. pelletErrorShown is reset here, while the other shown flags are reset in onStop.
    override fun onDestroy() {

        fullLifecycleDisposables.clear()
        pelletErrorShown = false
        try {
            // Wrapped so that a receiver which is not registered does not stop the rest of
            // teardown.
            unregisterReceiver(bondStateReceiver)
        } catch (ex: Exception) {
        }
        unregisterInternetMonitor()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleAppLinks(intent)
    }

    override fun onStart() {
        super.onStart()
        Timber.w("Network operator: ${(getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName}")
        // Acts on the first probeSet value that arrives while notifications are off. It waits one
        // second and then warns on the main thread. The delay runs on RxJava's computation
        // scheduler, which is why observeOn follows it.
        probeSetDisposable = probeSet
            .filter {
                !notificationManager.areNotificationsEnabled()
            }
            .take(1)
            .delay(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                warnNotificationsDisabled()
            }
    }

    private fun navHost() = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment

    override fun onResume() {
        super.onResume()
        // Device-state warnings run only between onResume and onPause.
        connectToDeviceState()
    }

    override fun onPause() {
        super.onPause()
        disconnectDeviceState()
    }

    override fun onStop() {
        super.onStop()

        // Goes through ViewModelProvider, so an existing DeviceManagementViewModel for this
        // activity is reused instead of a new one being created.
        val deviceManagementViewModel: DeviceManagementViewModel =
            ViewModelProvider(
                this,
                DeviceManagementModelFactory(
                    kitchen,
                    getDeviceStateViewModel(),
                    auth
                )
            ).get(DeviceManagementViewModel::class.java)
        deviceManagementViewModel.stopScanning()

        // Resetting the shown flags lets each warning appear again on the next visit.
        overTempShown = false
        flameErrorShown = false
        sensorFailureShown = false
        lostConnectionShown = false

        connectionStateDisposable?.dispose()
        connectionStateDisposable = null

        snapshotDisposable?.dispose()
        grillIdDisposable?.dispose()
        migrationDisposable?.dispose()

        probeSetDisposable?.dispose()
    }

    // A plain message dialog whose only button dismisses it.
    private fun warnNotificationsDisabled() {
        AlertDialog.Builder(this, R.style.PelnoLioTheme_Dialog)
            .setPositiveButton(
                R.string.label_ok,
                DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface?.dismiss() }
            )
            .setMessage(R.string.text_warning_notifications_disabled)
            .create().show()
    }

    // Opens the cleaning guide in a Custom Tab.
    private fun toCleanGrillInstructions() {
        CustomTabsIntent.Builder().build()
            .launchUrl(this, Uri.parse("https://www.grillmaker.example/blog/how-to-clean-your-pellet-grill/"))
    }

    // Expands the shutdown sheet and rewires its buttons on each call. Shutdown hides the sheet
    // and then runs performShutdown, while Cancel only hides it. setOnClickListener replaces the
    // earlier listener, so only the latest performShutdown runs.
    fun confirmShutdown(performShutdown: () -> Unit) {
        findViewById<ViewGroup>(R.id.confirmShutdown).apply {
            val bottomSheetBehavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
            (bottomSheetBehavior as? BottomSheetBehavior<*>)?.state = BottomSheetBehavior.STATE_EXPANDED

            findViewById<View>(R.id.shutdown).setOnClickListener {
                (bottomSheetBehavior as? BottomSheetBehavior<*>)?.state = BottomSheetBehavior.STATE_HIDDEN
                performShutdown()
            }
            findViewById<View>(R.id.cancel).setOnClickListener {
                (bottomSheetBehavior as? BottomSheetBehavior<*>)?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    // Sets the text, then animates the flag's height up from zero, writing each animated value
    // into its layout params.
    fun showInternetConnectionFlag(
        @StringRes textResource: Int
    ) {
        val internetConnectionFlag = findViewById<TextView>(R.id.internetConnectionFlag)
        internetConnectionFlag.setText(textResource)
        internetConnectionFlag.animateHeight(0, 48) {
            internetConnectionFlag.updateLayoutParams {
                height = it
            }
        }
    }

    // Starts CriticalInfoActivity with an empty options bundle.
    private fun showCriticalInfo() {
        Intent(this, CriticalInfoActivity::class.java).also {
            ContextCompat.startActivity(this, it, Bundle())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    // When deviceId is not empty, waits for the first present session and finds that grill among
    // the user's grills. It builds a remote from the grill's server id mapped to a BLE MAC, then
    // selects it in kitchen on the main thread. first throws if no grill has that id, which ends
    // the chain in onError, where the error is only printed.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val deviceId = savedInstanceState.getString("deviceId", "")
        if (deviceId.isNotEmpty()) {
            // switchMapSingle drops an older lookup if a newer session arrives first, and take(1)
            // ends the chain after one selection.
            auth.observeSession.mapValue.switchMapSingle { s ->
                s.grills.firstOrError()
                    .map { grills -> s to grills.value.mapNotNull { it.value }.first { it._id == deviceId } }
            }.take(1).map { sessionGrillPair ->
                ccRemote(
                    sessionGrillPair.first,
                    sessionGrillPair.second,
                    serverMacToBleMac(sessionGrillPair.second._id)
                ) to sessionGrillPair.second
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace() },
                    onNext = { ccGrill ->
                        kitchen.selectGrill(ccGrill.first, ccGrill.second, this@PelnoLioConnectActivity, false)
                    }
                ).addTo(fullLifecycleDisposables)
        }
    }

    // Event kinds passed to OnBondStateChange listeners; BOND_STATE_UNKNOWN notifies no listener.
    enum class BondStateChange {
        BONDING,
        BOND_FAILED,
        BOND_LOST,
        BOND_SUCCESS,
        BOND_STATE_UNKNOWN
    }

    // State shared across the whole process by every instance of this activity and by other
    // screens.
    companion object {

        /**
         * Runs when the companion is first loaded, so every later use of defaultJsonMapper ignores
         * unknown JSON keys.
         */
        init {
            defaultJsonMapper = Json {
                ignoreUnknownKeys = true
            }
        }

        /**
         * Set by initConnect; prefs throws until then.
         */
        internal var applicationPreferences: SharedPreferences? = null
        private var realmConfig: RealmConfiguration? = null
        private var liveApi: LiveApi? = null
        private var ccAuth: CCAuthentication? = null

        internal val authApi: Api.AuthApi
            get() = api.auth

        /**
         * Built lazily on first access, and that build reads prefs, so initConnect must run first.
         */
        internal val cCAuth: CCAuthentication
            get() {
                if (ccAuth == null) {
                    ccAuth = PelnoLioAuth(
                        prefs,
                        authApi
                    )
                }
                return ccAuth!!
            }

        internal val prefs: SharedPreferences
            get() = applicationPreferences
                ?: throw RuntimeException("Grill companion not initialized, please call PelnoLioConnectActivity.initConnect")

        /**
         * Must run before anything reads prefs. It initializes Realm, picks the BLE characteristic
         * set for the vendor, and opens the private preferences file. Any vendor other than the
         * two handled here leaves bleConfig unchanged.
         */
        fun initConnect(context: Context) {
            val appContext = context.applicationContext
            val appVendor = AppVendor.fromString("PelnoLio")

            Realm.init(appContext)

            when (appVendor) {
                AppVendor.CAMP_CHEF -> {
                    PelnoLioCharacteristic.bleConfig = BleConfig.PelnoLio
                }
                AppVendor.CABELAS -> {
                    PelnoLioCharacteristic.bleConfig = BleConfig.Cabelas
                }
                else -> {
                    /* Do nothing */
                }
            }

            applicationPreferences =
                appContext.getSharedPreferences(
                    "com.pelnolio.iotconnect.CCPreferences",
                    Context.MODE_PRIVATE
                )
        }

        internal val defaultRealmFileName = "productionRealm"

        private var localFileName: String = defaultRealmFileName

        /**
         * The configuration is cached on the first call, so fileName matters only the first time
         * and later calls get that first configuration whatever name they pass. A schema change
         * deletes the stored data instead of migrating it.
         */
        internal fun realmConfig(fileName: String): RealmConfiguration {
            if (realmConfig == null) {
                realmConfig =
                    RealmConfiguration.Builder()
                        .name(fileName)
                        .deleteRealmIfMigrationNeeded()
                        .migration { _, _, _ -> }
                        .build()
            }
            return realmConfig!!
        }

        /**
         * Created on first access from the build-config URLs and reused after that.
         */
        internal val api: Api
            get() {
                if (liveApi == null) liveApi =
                    LiveApi(BuildConfig.API_URL, BuildConfig.API_SOCKET_URL)
                return liveApi!!
            }

        /**
         * These flags are reset in onStop, except pelletErrorShown, which is reset in onDestroy.
         */
        var flameErrorShown: Boolean = false
        var overTempShown: Boolean = false
        var pelletErrorShown: Boolean = false
        var sensorFailureShown: Boolean = false
        private var lostConnectionShown: Boolean = false
        private var deviceName: String = ""
        /**
         * Per-network internet flags keyed by Network.hashCode(). They live in the companion, so
         * they outlast a single activity instance.
         */
        private var networks: MutableMap<Int, Boolean> = mutableMapOf()
        /**
         * Recomputed by updateInternetAvailable and writable only from this class.
         */
        var networkCapabilityInternet: ValueSubject<Boolean> = ValueSubject(false)
            private set
        /**
         * Fed by the bond receiver: true when a bond was just lost, false for any other bond
         * change. As a PublishSubject, it gives late subscribers nothing from before they
         * subscribed.
         */
        val bondRepairObs: Observable<Boolean> = PublishSubject.create()
        /**
         * Only the first value after onCreate is read, and nothing is replayed to late
         * subscribers.
         */
        private val showCriticalInfoSubj: PublishSubject<Boolean> = PublishSubject.create()
        val dialogStack = ValueSubject(listOf<ViewGenerator>())
        var vgStack = ValueSubject(listOf<ViewGenerator>())
            private set
        /**
         * Watched in onStart to decide when to warn that notifications are disabled.
         */
        val probeSet: PublishSubject<Boolean> = PublishSubject.create()
    }
}
