/*
 * Runs the app's top bar, which shows the connected device's icon, a heartbeat icon and BLE and
 * Wi-Fi status icons, and shows or hides the bar and the menu button as navigation changes.
 * onViewCreated binds the views and restores the collapsed state. onStart subscribes to the
 * device-state stream and the selected grill and registers a navigation listener, and onStop
 * undoes all three. Each device-state emission goes through connectionStateUpdate, which picks an
 * icon set by grill model and one of four display cases. In the scanning case a pulsing alpha
 * animation runs until a connected state asks it to stop.
 */
package com.pelnolio.iotconnect.ui.common

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.TransitionManager
import com.pelnolio.GrillModel
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.AppConnectionState
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.appstate.PrimaryGrillState
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.sdk.BleConnectionStatus
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Objects
import logging.LoggerHolder

/**
 * True for exactly three model _id values; getTopBarIcons uses it to choose XXLStatus over
 * DefaultDeviceIcons.
 */
internal fun GrillModel.isXxl(): Boolean = _id == "CXXL" || _id == "F3YW" || _id == "G4YW"

class TopBarFragment : Fragment() {

    /**
     * Holds the device-state and selected-grill subscriptions made in onStart; onStop clears it
     * rather than disposing it, so it can be reused on the next start.
     */
    private val disposable = CompositeDisposable()
    private var outdoorKitchen: OutdoorKitchen? = null
    private var auth: CCAuthentication? = null
    /**
     * Latest grill from the kitchen's selectedGrill stream; updateExpanded reads its bleOnly flag,
     * and it stays null until the first emission.
     */
    internal var currentGrill: IotGrill? = null

    lateinit var menuButton: View
    lateinit var connectionStatus: ImageView
    lateinit var hearBeatStatus: ImageView

    lateinit var bleStatus: ImageView
    lateinit var wifiStatus: ImageView
    lateinit var connectionStatusLayout: ViewGroup
    lateinit var graph: ImageView
    /**
     * Non-null only while the scanning pulse runs; animateConnectionDrawable creates it once, and
     * the update listener or onPause clears it.
     */
    private var connectingAnimator: ValueAnimator? = null
    /**
     * True when the BLE, Wi-Fi and heartbeat detail icons are hidden; onViewCreated restores it
     * from saved state.
     */
    private var collapsed = true

    private var connectionStateDisposable: Disposable? = null

    /**
     * A stop request that the animator's update listener reads, so the pulse ends at near-full
     * opacity instead of cutting off mid-fade.
     */
    private var cancelAnimation = false

    /**
     * Drives the top bar container's visibility through a transition; it starts as true, so the
     * bar is shown.
     */
    private var isVisible = ValueSubject(true)

    private var destinationListener: NavController.OnDestinationChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.top_bar, container, false)
    }

    override fun onPause() {
        // Stops the pulse at once when the fragment leaves the foreground and restores full
        // opacity, so animateConnectionDrawable can build a fresh animator after resume.
        connectingAnimator?.let {
            it.cancel()
            connectionStatus.alpha = 1f
            cancelAnimation = false
            this.connectingAnimator = null
        }
        // The field is only cleared here. The subscription made in observeConnection is cleared
        // in onStop instead.
        connectionStateDisposable?.dispose()
        connectionStateDisposable = null
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("collapsed", collapsed)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The listener is kept in a field so onStop can remove the same instance; NavController
        // also calls a newly added listener with the current destination, if there is one.
        val withListener: NavController.OnDestinationChangedListener =
            NavController.OnDestinationChangedListener { _, destination, _ ->
                handleDestination(destination)
            }
        destinationListener = withListener
        // Nothing is registered if no NavHostFragment sits beside this fragment in the parent
        // fragment manager.
        obtainNavController()?.navController?.addOnDestinationChangedListener(withListener)

        // auth and both subscriptions need the view, so none of them are set up when start runs
        // without one.
        view?.let { v ->
            auth = v.baseActivity.auth
            // This runs on every start, and onStop clears the device-state subscription it adds.
            observeConnection()
            // AndroidSchedulers.mainThread() is the scheduler the results are observed on
            outdoorKitchen?.selectedGrill?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { grill ->
                        currentGrill = grill
                    },
                    {
                        LoggerHolder.instance.logError()
                    }
                )?.let { it.addTo(disposable) }
            // Applies the top-bar color to whatever drawables the image views hold at this point.
            tintIcons()
        }
    }

    override fun onStop() {
        // Removes the listener added in onStart and drops both stream subscriptions, so no updates
        // reach the views while the fragment is stopped.
        destinationListener?.let { listener -> obtainNavController()?.navController?.let { controller -> controller.removeOnDestinationChangedListener(listener) } }
        disposable.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val topBar = view.findViewById<View>(R.id.topBarContainer)

        // the subscription is disposed together with the view
        isVisible.subscribe {
            // Animates the show or hide within the fragment's root view.
            TransitionManager.beginDelayedTransition(view as ViewGroup, null)
            topBar.visibility = if (it) View.VISIBLE else View.GONE
        }.let { it.addTo(view.removed) }

        // Read here, before onStart runs, so the selected-grill subscription made there has a
        // kitchen to use.
        outdoorKitchen = view.baseActivity.kitchen

        graph = view.findViewById(R.id.graph)
        menuButton = view.findViewById(R.id.menuButton)
        wifiStatus = view.findViewById(R.id.wifiStatus)
        connectionStatusLayout = view.findViewById(R.id.connectionStatusLayout)
        connectionStatus = view.findViewById(R.id.connectionStatus)
        hearBeatStatus = view.findViewById(R.id.heartBeatStatus)
        bleStatus = view.findViewById(R.id.bleStatus)
        // A first creation or missing saved state gives true, so the detail icons start hidden.
        collapsed = savedInstanceState?.getBoolean("collapsed", true) ?: true

        connectionStatusLayout.setOnClickListener {
            // A visible BLE icon means expanded, so a tap collapses; a hidden one means collapsed,
            // so a tap expands and arms the 30-second auto-collapse.
            updateExpanded(bleStatus.visibility == View.VISIBLE, true)
        }
        // Sets the initial layout with no transition and no auto-collapse timer.
        updateExpanded(collapsed, false)
    }

    private fun observeConnection() {
        view?.let { v ->
            val isUserAuthenticated = v.baseActivity.auth.currentSession.isPresent()
            v.baseActivity.getDeviceStateViewModel().deviceStateObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    connectionStateUpdate(
                        state.connectionState,
                        state.primaryGrillState,
                        isUserAuthenticated
                    )
                }.let { it.addTo(disposable) }
        }
    }

    /**
     * Tints every status drawable topBarIcon; connectionStateUpdate calls it after each update
     * because setImageResource replaces the drawables.
     */
    private fun tintIcons() {
        context?.let {
            // ContextCompat.getColor resolves a color resource for the context
            connectionStatus.drawable.setTint(
                ContextCompat.getColor(
                    it,
                    R.color.topBarIcon
                )
            )
            hearBeatStatus.drawable.setTint(
                ContextCompat.getColor(
                    it,
                    R.color.topBarIcon
                )
            )
            bleStatus.drawable.setTint(ContextCompat.getColor(it, R.color.topBarIcon))
            wifiStatus.drawable.setTint(ContextCompat.getColor(it, R.color.topBarIcon))
        }
    }

    private fun endpointStatus(endpointConnected: Boolean) {
        // The Wi-Fi status icon drops to half opacity unless the server is reachable and the user
        // is signed in.
        wifiStatus.alpha = if (endpointConnected) 1f else 0.5f
    }

    /**
     * Cases are checked in order: websocket plus BLE, then BLE alone, then websocket alone, else
     * scanning. For example, BLE CONNECTED with Wi-Fi not at WEBSOCKET takes the second branch,
     * shows the model's BLE icon and asks the pulse to stop.
     */
    private fun connectionStateUpdate(
        acs: AppConnectionState,
        grillState: PrimaryGrillState,
        userAuthenticated: Boolean
    ) {
        val grillInfo = getTopBarIcons(grillState.model)

        endpointStatus(acs.isServerAvailable && userAuthenticated)

        when {
            acs.wifiStatus == WiFiConnectionStatus.WEBSOCKET && acs.bleStatus == BleConnectionStatus.CONNECTED -> {
                LoggerHolder.instance.log()
                connectionWifiAndBle(grillInfo, acs)
                cancelConnectionAnimation()
            }

            acs.bleStatus == BleConnectionStatus.CONNECTED -> {
                LoggerHolder.instance.log()
                connectionBle(grillInfo)
                cancelConnectionAnimation()
            }

            acs.wifiStatus == WiFiConnectionStatus.WEBSOCKET -> {
                LoggerHolder.instance.log()
                connectionWifi(grillInfo, acs.isServerAvailable)
                cancelConnectionAnimation()
            }

            else -> {
                Objects.toString(acs.bleStatus)
                acs.isConnected
                LoggerHolder.instance.log()
                // Only this branch starts or keeps the pulse; the other three ask it to stop.
                connectionScanning(grillInfo)
            }
        }
        tintIcons()
    }

    /**
     * Only raises the flag. The animator stops itself on its next frame with alpha above 0.9, and
     * when no animator runs the flag stays false.
     */
    private fun cancelConnectionAnimation() {
        if (connectingAnimator != null)
            cancelAnimation = true

    }

    private fun connectionScanning(grillInfo: TopBarIcons) {
        // Shows the model's scanning drawable and an inactive heartbeat, then starts the pulse;
        // all of it is skipped if the view or the drawable is missing.
        view?.let { v ->
            // ContextCompat.getDrawable loads a drawable resource for the context
            ContextCompat.getDrawable(
                v.context,
                grillInfo.scanningDrawableRes
            )?.let {
                connectionStatus.setImageDrawable(it)
                hearBeatStatus.setImageResource(R.drawable.heartbeat_inactive)
                animateConnectionDrawable()
            }
        }
    }

    /**
     * BLE-only display: the model's BLE icon, a fully opaque BLE indicator and a half-opacity
     * heartbeat.
     */
    private fun connectionBle(grillInfo: TopBarIcons) {
        connectionStatus.setImageResource(grillInfo.bleIcon)
        bleStatus.setImageResource(R.drawable.ble_active)
        hearBeatStatus.alpha = 0.5f
        bleStatus.alpha = 1.0f
        bleStatus.drawable.setTint(ContextCompat.getColor(bleStatus.context, R.color.primaryTextColor))
        view?.baseActivity?.getWifiService()?.connectedNetwork
    }

    /**
     * Websocket-only display; with the server unreachable, the device icon becomes the
     * no-connection icon at half opacity.
     */
    private fun connectionWifi(grillInfo: TopBarIcons, isServerAvailable: Boolean) {
        connectionStatus.setImageResource(if (isServerAvailable) grillInfo.wifiIcon else grillInfo.noneIcon)
        connectionStatus.alpha = if (isServerAvailable) 1.0f else 0.5f
        hearBeatStatus.alpha = 1.0f
        bleStatus.alpha = 0.5f
    }

    /**
     * Both links are up, so all three icons go to full opacity; the device icon still depends on
     * server availability.
     */
    private fun connectionWifiAndBle(grillInfo: TopBarIcons, acs: AppConnectionState) {
        connectionStatus.setImageResource(if (acs.isServerAvailable) grillInfo.wifiIcon else grillInfo.noneIcon)
        hearBeatStatus.setImageResource(R.drawable.heartbeat_active)
        bleStatus.setImageResource(R.drawable.ble_active)

        connectionStatus.alpha = 1.0f
        hearBeatStatus.alpha = 1.0f
        bleStatus.alpha = 1.0f
    }


    /**
     * Pulses the device icon's alpha from 1.0 down to 0.2 and back over one second each way,
     * without end, and does nothing if a pulse is already running.
     */
    private fun animateConnectionDrawable() {
        if (connectingAnimator == null) {
            connectingAnimator = ValueAnimator.ofFloat(1.0f, 0.2f).apply {
                duration = 1000L
                addUpdateListener {
                    val alpha = it.animatedValue as Float
                    connectionStatus.alpha = alpha
                    // Stopping waits for alpha above 0.9. For example, a stop requested at 0.5 on
                    // the way down lets it reach 0.2 and reverse, and it ends once it passes 0.9
                    // rising, after which alpha is set to 1.
                    if (cancelAnimation) {
                        if (alpha > 0.9f) {
                            cancelAnimation = false
                            connectingAnimator?.cancel()
                            connectingAnimator = null
                            connectionStatus.alpha = 1f
                        }
                    }
                }
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
            connectingAnimator?.start()
        }
    }

    private fun getTopBarIcons(model: GrillModel): TopBarIcons {
        return when {
            model.isXxl() -> XXLStatus
            else -> DefaultDeviceIcons
        }
    }

    private fun updateConnectionStatusDisplay() {
        connectionStatusLayout.visibility = View.VISIBLE
        connectionStatus.visibility = View.VISIBLE
    }

    /**
     * Searches this fragment's parent manager for a NavHostFragment and returns null if there is
     * none; callers read the host's navController themselves.
     */
    private fun obtainNavController(): NavHostFragment? {
        return parentFragmentManager.fragments.firstOrNull { f -> f is NavHostFragment } as? NavHostFragment
    }

    /**
     * Every path leaves the top bar shown; the menu destination is the only one that hides the
     * menu button after it is first shown.
     */
    private fun handleDestination(destination: NavDestination) {
        if (destination.label == "DeviceManagement")
            showTopBar()

        showMenuIcon()

        when (destination.id) {
            R.id.dashboard -> arrivedHome()
            R.id.settings -> arrivedAtSettings()
            R.id.menu -> {
                hideMenuIcon()
                showTopBar()
                updateConnectionStatusDisplay()
            }
            else -> {
                showTopBar()
            }
        }
    }

    private fun arrivedAtSettings() {
        updateMenuDisplay()
        updateConnectionStatusDisplay()
        showTopBar()
    }

    private fun arrivedHome() {
        updateMenuDisplay()
        updateConnectionStatusDisplay()
        showTopBar()
    }

    private fun updateMenuDisplay() {
        menuButton.visibility = View.VISIBLE
    }

    private fun showTopBar() {
        view?.findViewById<View?>(R.id.topBarLayout)?.visibility = View.VISIBLE
    }

    /**
     * isCollapsed true hides the three detail icons and false shows them; while the current grill
     * is bleOnly, the Wi-Fi and heartbeat icons stay hidden either way.
     */
    private fun updateExpanded(isCollapsed: Boolean, animate: Boolean) {
        val xxl = currentGrill?.bleOnly ?: false
        if (animate)
            TransitionManager.beginDelayedTransition(connectionStatusLayout, null)

        // collapse the expanded status icons again after 30 seconds
        if (!isCollapsed && animate) {
            // Each animated expand posts its own check, which collapses the icons only if the BLE
            // icon is still visible when 30 seconds have passed.
            view?.postDelayed(Runnable {
                if (bleStatus.visibility == View.VISIBLE) {
                    updateExpanded(true, true)
                }
            }, 30000L)
        }

        val visibility = if (isCollapsed) View.GONE else View.VISIBLE
        bleStatus.visibility = visibility
        wifiStatus.visibility = if (xxl) View.GONE else visibility
        hearBeatStatus.visibility = if (xxl) View.GONE else visibility
    }

    private fun hideMenuIcon() {
        view?.findViewById<View?>(R.id.menuButton)?.visibility = View.GONE
    }

    private fun showMenuIcon() {
        view?.findViewById<View?>(R.id.menuButton)?.visibility = View.VISIBLE
    }
}
