/*
 * Side menu fragment that routes the user to settings, history, FAQ, devices and the dashboard,
 * and handles login/logout, exit and grill shutdown. In onViewCreated it binds the layout, applies
 * vendor branding, and subscribes to the session and user streams; those streams drive isLoggedIn,
 * and isLoggedIn in turn sets the login/logout label and what that button does. onStart runs after
 * onViewCreated, so binding and dashboardVM are already set when it checks BLE permissions,
 * connects the selected grill through getSelectedGrill and OutdoorKitchen.selectGrill, and starts
 * tracking connection status on the devices item. All subscriptions are disposed through the
 * view's removed signal.
 */
package com.pelnolio.iotconnect

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.pelnolio.Grill
import com.pelnolio.iotconnect.PelnoLioConnectActivity.Companion.networkCapabilityInternet
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.databinding.FragmentFullScreenMenuBinding
import com.pelnolio.iotconnect.graphs.HistoryGraphFragment
import com.pelnolio.iotconnect.utilities.AppVendor
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.checkForPatch62
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.okCancelDialog
import com.pelnolio.iotconnect.utilities.okDialog
import com.pelnolio.iotconnect.utilities.requiresLogin
import com.pelnolio.iotconnect.utilities.requiresNetwork
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.RemoteGrillV2
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class FullScreenMenu : Fragment() {

    /**
     * Starts false. onViewCreated seeds it from the current session, and the observeUser stream
     * then keeps it updated; the logout label and the logout button's behaviour both read it.
     */
    private val isLoggedIn = ValueSubject(false)
    /**
     * Assigned in onViewCreated, so any code that touches it, including updateViewSelectedDevice,
     * must run after the view exists.
     */
    private lateinit var binding: FragmentFullScreenMenuBinding
    private lateinit var dashboardVM: DeviceStateViewModel
    /**
     * Not private, and set from the activity in onViewCreated; getSelectedGrill reads it, so it
     * must not run before the view is created.
     */
    lateinit var kitchen: OutdoorKitchen
    /**
     * A single dedicated thread, shared by the session and shutdown streams so their work stays
     * off the main thread.
     */
    private val scheduler = Schedulers.newThread()

    /**
     * Only inflates the layout; view binding is deferred to onViewCreated through bind(view).
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_full_screen_menu, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The permission check comes first because a granted (or already held) BLE permission is
        // what triggers connecting to the selected grill.
        checkBlePermissions()

        // Relies on binding and dashboardVM from onViewCreated, which the fragment lifecycle
        // guarantees has already run by onStart.
        setupDevicesMenuItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("onViewCreated")
        binding = FragmentFullScreenMenuBinding.bind(view)

        /**Vendor specific branding and menu items.*/
        if (AppVendor.fromString("PelnoLio") == AppVendor.CABELAS) {
            binding.poweredByPelnoLio.visibility = View.VISIBLE
            binding.menuLogout.visibility = View.GONE
            binding.menuStore.visibility = View.VISIBLE
            binding.menuExitConnect.visibility = View.VISIBLE
        } else {
            binding.menuStore.visibility = View.GONE
            binding.menuExitConnect.visibility = View.GONE
        }

        /**Check for Patch 6.2 updates once the view is created.*/
        checkForPatch62(view.baseActivity.getDeviceStateViewModel(), true)
        // Kept in a field so setupDevicesMenuItem, called later from onStart, can subscribe to its
        // connection state.
        dashboardVM = view.baseActivity.getDeviceStateViewModel()

        kitchen = view.baseActivity.kitchen
        /**Observe user authentication status.*/
        isLoggedIn.value = view.baseActivity.auth.currentSession.isPresent


        // Emits only when session presence flips, because of map plus distinctUntilChanged, so the
        // user profile request is not repeated for every session update.
        view.baseActivity.auth.observeSession
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.isPresent }
            .distinctUntilChanged()
            .subscribe(
                {
                    /**Display connected user's email address if logged in to app.*/
                    this@FullScreenMenu.view?.let { safeView ->
                        if (safeView.baseActivity.auth.currentSession.isPresent) {

                            safeView.baseActivity.auth.currentSession.get().userToken

                            Timber.i("User session present")

                            // getSelf is a single-result request, so onSuccess runs at most once
                            // per session change and fills in the email on the main thread.
                            safeView
                                .baseActivity
                                .auth
                                .currentSession
                                .get()
                                .auth
                                .getSelf()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                    onError = {
                                        Timber.w("Unable to load user")
                                    },
                                    onSuccess = { user ->
                                        binding.userEmail.text = user.email
                                    }
                                )
                                .addTo(view.removed)
                        }
                    }
                },
                {
                    // Session stream errors are only logged; the email label keeps its previous
                    // text.
                    Timber.e(it)
                }
            ).addTo(view.removed)

        // The key is the user id, with 0 for a missing user, so repeated emissions for the same
        // user, or repeated failures, are dropped. For example, user A, user A, error, error
        // passes only A then the first error.
        view.baseActivity.observeUser()
            .distinctUntilChanged { it.user?._id ?: 0 }
            .subscribe { userOrError ->
                //let ui know we are no longer in a loading state

                isLoggedIn.value = (userOrError.user != null)
                    // The UI work runs only while the fragment still has a view.
                    this@FullScreenMenu.view?.let {
                        val baseActivity = it.baseActivity
                        if (userOrError.user != null) {
                            // A loaded user is handed to the activity's terms check.
                            baseActivity.checkTerms(userOrError.user!!)
                        } else {
                            // A failed user load is reported only while terms are not accepted;
                            // the retry dialog's action logs the user out. This branch relies on a
                            // null user always coming with a throwable.
                            if (!ApplicationSettings.termsAccepted) {
                                baseActivity.errorRetrievingUser(userOrError.throwable!!) {
                                    baseActivity.logoutUser(view, baseActivity.kitchen)
                                }
                            }
                        }
                    }
            }.addTo(view.removed)

        // Reads the value seeded from currentSession just above, because the observeUser stream
        // may not have emitted yet.
        if (!isLoggedIn.value) {
            binding.userEmail.text = view.resources.getString(R.string.label_guest)
        }
        /**Click listeners for menu.*/
        setClickListeners(view.baseActivity.kitchen, view)

        binding.menuLogout.hideDivider()

        // Placeholder text until the isLoggedIn subscription below supplies the real label.
        binding.menuLogout.setLabelText(R.string.label_loading)

        // Swaps the label between logout and login each time isLoggedIn changes.
        isLoggedIn.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isLoggedInLoggedIn ->
                val logoutLoginLabel = if (isLoggedInLoggedIn) R.string.label_logout
                else R.string.label_login

                binding.menuLogout.setLabelText(logoutLoginLabel)
            }).addTo(view.removed)

    }

// *********************************************************************************************** //
//                                    Pair Devices Methods
// *********************************************************************************************** //
    /**Check whether we've already been granted BLE permissions for this app.*/

    private fun checkBlePermissions(

    ) {
        // Does nothing when the view is gone, so on a first start before the view exists neither
        // permissions nor grill selection are handled.
        view?.let {
            val activity = it.baseActivity

            if (!activity.hasBlePermissions()) {

                // The callback gets a map of permission to grant result; an empty map means
                // nothing was decided, and reduce would throw on it, hence the early return.
                activity.requestBlePermissions { result ->
                    if (result.values.isEmpty()) return@requestBlePermissions

                    //if there are any non-zero results, we failed
                    //0 is success
                    //non-zero can signify different things,
                    //  like permission denied  or some other flavor
                    //  so this static util won't bother showing a message
                    val success = (result.values.reduce { acc, value ->
                        if (acc == PackageManager.PERMISSION_GRANTED && value == PackageManager.PERMISSION_GRANTED)
                            // The fold keeps PERMISSION_GRANTED (0) only while every entry is
                            // granted. For example, [0, 0] folds to 0, which is success, while [0,
                            // -1] or [-1, 0] folds to -1.
                            PackageManager.PERMISSION_GRANTED
                        else -1
                    } == PackageManager.PERMISSION_GRANTED)

                    if (success) {
                        // Grill selection proceeds only if every requested BLE permission was
                        // granted; notification permission is not requested on this path.
                        getSelectedGrill()
                    }
                }
            } else {
                // Permissions are already held, so the selected grill is connected right away.
                getSelectedGrill()

                if (!activity.hasNotificationPermissions()) {
                    // Notification permission is requested only on Android 13 (API 33) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.requestNotificationPermissions { }
                    }
                }
            }
        }
    }

    private fun displaySnackBar(
        @StringRes message: Int
    ) {

        // Shows nothing once the view is detached.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun getSelectedGrill() {
        // Posting defers the work until the view's message queue runs; the view is read again
        // inside because it may have been removed by then.
        view?.post {
            view
                ?.let { v ->
                    kitchen
                        .selectedGrill()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                Timber.i("Error observing selected grill")
                            },
                            onSuccess = { selected ->
                                val session = v.baseActivity.auth.currentSession
                                val baseActivity = v.baseActivity
                                val iotGrill: RemoteGrillV2

                                if (selected.isPresent && session.isPresent) {
                                    // With both a selected grill and a session, the menu label is
                                    // updated before the connection decision is made.
                                    Timber.i("Selected grill with session")
                                    updateViewSelectedDevice(selected.get().grill)
                                    val currentGrill = baseActivity
                                        .getDeviceStateViewModel()
                                        .grill
                                        .value
                                        .valueOrNull()

                                    // With no current grill, the placeholder "NO CURRENT" is
                                    // compared instead, so the match below normally fails and a
                                    // connection is made.
                                    val currentMac = currentGrill?.grill?._id ?: "NO CURRENT"
                                    // only connect to the new grill if the mac address
                                    // is different from the one we are connected to
                                    if (selected.get().grill.macAddress == currentMac) {
                                        return@subscribeBy
                                    }
                                    // The grill's _id is converted to BLE MAC form for both remote
                                    // and BLE-only connections.
                                    val mac = serverMacToBleMac(selected.get().grill._id)
                                    iotGrill = if (!selected.get().bleOnly) {
                                        Timber.i("Connecting remote grill")
                                        // Connects through the session, which uses remote access
                                        // unless the selection is marked bleOnly.
                                        baseActivity.ccRemote(
                                            session.get(),
                                            selected.get().grill,
                                            mac
                                        )
                                    } else {
                                        Timber.i("Connecting BLE only grill")
                                        baseActivity.bleOnlyCCRemote(
                                            mac
                                        )
                                    }
                                } else {
                                    // Without any selection there is nothing to connect; without a
                                    // session, the only option is a BLE-only connection.
                                    if (!selected.isPresent) return@subscribeBy
                                    selected.toString()
                                    Timber.i("Selected grill without session")
                                    // This path converts the grill's macAddress, not its _id, and
                                    // skips the "already connected" check.
                                    val macAddress = serverMacToBleMac(selected.get().grill.macAddress)
                                    Timber.i("Connecting BLE only grill")
                                    updateViewSelectedDevice(selected.get().grill)
                                    iotGrill = baseActivity.bleOnlyCCRemote(
                                        macAddress
                                    )
                                }

                                baseActivity.kitchen.selectGrill(iotGrill, selected.get(), baseActivity)
                            }
                        )
                        .addTo(v.removed)
                }
        }
    }

// *********************************************************************************************** //
//                                   Navigation Controller
// *********************************************************************************************** //
    private fun handleRoute(
        @IdRes actionId: Int,
        transitionPair: Pair<View, String>? = null
    ) {

        // Shared-element extras are built only when a transition pair is given; otherwise null is
        // passed and no shared element is animated.
        val extras = transitionPair?.let {
            FragmentNavigator.Extras.Builder().addSharedElements(
                mapOf(it)
            ).build()
        }

        // The Navigation component throws IllegalArgumentException when an action is not valid
        // from the current destination, such as after a rapid second tap, so the error is logged
        // rather than crashing the app.
        try {
            view?.let {
                it.findNavController()
                    .navigate(actionId, null, null, extras)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
    }

    // *********************************************************************************************** //
//                                       Set Click Listeners
// *********************************************************************************************** //

    private fun setClickListeners(
        kitchen: OutdoorKitchen,
        view: View
    ) {
        binding.apply {
            menuSettings.setOnClickListener {
                handleRoute(R.id.actionMenuSettings)
            }

            // Both store and exit just close the activity; these items are visible only for the
            // CABELAS vendor branch.
            menuStore.setOnClickListener {
                it.baseActivity.finish()
            }
            menuExitConnect.setOnClickListener {
                it.baseActivity.finish()
            }

            menuHistory.setOnClickListener {
                // History needs both a signed-in session on the kitchen and internet access; each
                // missing condition shows its own prompt.
                if (kitchen.ccAuth
                        .currentSession
                        .isPresent
                ) {
                    if (networkCapabilityInternet.value) {

                        // Both history stacks are cleared so the history screen opens at its root
                        // instead of restoring earlier content.
                        HistoryGraphFragment.contentStack.value = emptyList()
                        HistoryGraphFragment.bottomSheetStack.value =
                            emptyList()

                        handleRoute(R.id.actionMenuToHistory)
                    } else {
                        requiresNetwork()
                    }
                } else {
                    requiresLogin()
                }
            }

            menuDevice.setOnClickListener {
                handleRoute(R.id.menuToDevices)
            }

            menuFaq.setOnClickListener {
                // The FAQ needs internet; the device route below does not.
                if (networkCapabilityInternet.value) {

                    handleRoute(R.id.actionMenuToFaq)
                } else {
                    requiresNetwork()
                }
            }
            menuShutdown.setOnClickListener {
                shutDownGrill()
            }
            closeMenu.setOnClickListener {
                // Closing goes through the activity's back handling, which pops this menu off the
                // navigation stack.
                it.baseActivity.onBackPressed()
            }
        }

        // Registered last because it needs the same kitchen and view passed in.
        setupLoginLogoutButton(kitchen, view)
    }

    // *********************************************************************************************** //
//                                      Menu Device
// *********************************************************************************************** //

    /**sets menu item click listeners and subscribe to ViewModel changes*/
    private fun setupDevicesMenuItem() {
        /**
         * subscribes to changes in the dashboardVM.connected and updates the device connection status
         * in the connected device menu item
         */
        fun subscribeToConnectionChanges() {
            // Drives the connected or disconnected indicator on the devices item; an error is
            // treated as disconnected.
            dashboardVM.getConnected()
                .subscribe(
                    {
                        if (it) {
                            binding.menuDevice.connected()
                        } else {
                            binding.menuDevice.disconnected()
                        }
                    },
                    {
                        Timber.e(it)
                        binding.menuDevice.disconnected()
                    }
                )
                .addTo(binding.root.removed)
        }

        binding.menuDevice.secondaryItemClicked {
            // Tapping the secondary area while disconnected shows an explanation dialog instead of
            // navigating.
            if (!binding.menuDevice.isConnected()) {
                okDialog(
                    R.string.title_device_not_connected,
                    R.string.text_device_not_connected
                )
            } else {

                // Without internet a warning flag is shown, but navigation to the dashboard still
                // happens.
                if (!networkCapabilityInternet.value) {
                    (it.baseActivity as? PelnoLioConnectActivity)?.showInternetConnectionFlag(R.string.warning_device_connection_no_internet)
                }

                handleRoute(R.id.actionMenuToDashboard)
            }
        }

        subscribeToConnectionChanges()
    }

// *********************************************************************************************** //
//                           Login Logout Button Click Listeners
// *********************************************************************************************** //
    /**
     * Shows a logout confirmation dialog when logged in,
     * otherwise resets the app state and closes the activity.
     */
    private fun setupLoginLogoutButton(
        kitchen: OutdoorKitchen,
        view: View
    ) {
        // isLoggedIn is read at click time, so the action follows the latest login state, not the
        // state when the listener was set.
        binding.menuLogout.setOnClickListener { clickedView ->
            if (isLoggedIn.value) {
                /**Display confirmation dialog.*/
                okCancelDialog(
                    R.string.label_logout,
                    R.string.text_confirm_logout
                ) {
                    // Logout runs only after the user confirms, and receives the fragment view
                    // captured at setup.
                    clickedView.baseActivity.logoutUser(view, kitchen)
                }
            } else {
                // The guest path resets app state, then closes the activity with no confirmation.
                clickedView.baseActivity.resetAppState()
                clickedView.baseActivity.finish()
            }
        }
    }

// *********************************************************************************************** //
//                                      Shutdown
// *********************************************************************************************** //

    private fun shutDownGrill() {

        view?.let { v ->
            val baseActivity = v.baseActivity
            val vm = baseActivity.getDeviceStateViewModel()
            // Shutdown is offered only when the last known device state reports a running pellet
            // cook; otherwise a snackbar explains that the grill is not running.
            if (vm.lastDeviceState.isRunningPelletCook) {

                (context as PelnoLioConnectActivity).confirmShutdown {

                    baseActivity.getDeviceStateViewModel()
                    // The loading indicator stays up until the shutdown call completes or fails,
                    // and both callbacks hide it.
                    showLoading()

                    // The shutdown request is subscribed on the fragment's scheduler, with results
                    // delivered on the main thread. On success the user is sent to the dashboard;
                    // on failure an error snackbar is shown.
                    baseActivity
                        .pelletCookVM
                        .shutdown()
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                hideLoading()
                                baseActivity.snackBarLong(R.string.text_error_sending_shutdown)
                            },
                            onComplete = {
                                hideLoading()
                                handleRoute(R.id.actionMenuToDashboard)
                            }
                        )
                        .addTo(requireView().removed)
                }
            } else {
                displaySnackBar(R.string.grill_not_running)
            }
        }
    }

// *********************************************************************************************** //
//                                    UI Helpers
// *********************************************************************************************** //

    /**sets the secondaryText of the menuItem to the device name*/
    @SuppressLint("SetTextI18n")
    fun updateViewSelectedDevice(selectedGrill: Grill) {
        // Writes into the secondary text view inside the devices menu item; binding must already
        // be set, so this method must not run before onViewCreated.
        val secondaryText =
            binding.menuDevice
                .findViewById<TextView>(R.id.menuItemSecondaryText)
        secondaryText.visibility = View.VISIBLE
        // The grill's name is shown as is and the hidden label is made visible, so the selected
        // device shows up once a grill is chosen.
        secondaryText.text = selectedGrill.name
    }
}
