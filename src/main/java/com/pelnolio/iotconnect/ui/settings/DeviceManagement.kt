/*
 * Shows the user's devices in a list and lets the user pick one to connect to, delete one, add a
 * new one, or pull to refresh. onCreateView and onViewCreated read the fragment arguments and get
 * a view model scoped to the activity, then ask it to scan and wire the add button. onStart builds
 * the adapter, subscribes to the model's list and event streams, starts a load and follows bond
 * repair; onStop clears those subscriptions. The adapter reports taps to processSelectionEvent,
 * which may build a new remote and hand it to the kitchen before going to the dashboard. The
 * inSettings flag decides which navigation actions are used.
 */
package com.pelnolio.iotconnect.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.bleOnlyCCRemote
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.databinding.SettingsDeviceManagementBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.hideLoadingText
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.updateLoadingText
import com.pelnolio.sdk.GrillScanResult
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.android.removed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import logging.LoggerHolder

/**
 * Registered as the SwipeRefreshLayout listener in onViewCreated, so a pull gesture calls
 * onRefresh.
 */
class DeviceManagement : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: SettingsDeviceManagementBinding
    private lateinit var model: DeviceManagementViewModel
    /**
     * Set from the "hideBackArrow" argument in onViewCreated and checked in onStart, which runs
     * later.
     */
    private var hideBackArrow: Boolean = false
    /**
     * Set from the "settings" argument in onCreateView; true uses the global navigation actions,
     * false uses the actions that start from the devices screen.
     */
    private var inSettings = false
    private var isInTabs = false
    private lateinit var deviceStateModel: DeviceStateViewModel

    /**
     * Holds the subscriptions made in onStart and in delete handling. onStop calls clear() rather
     * than dispose(), so the same container still accepts new subscriptions on the next onStart.
     */
    private var disposables = CompositeDisposable()

    /**
     * A lambda with a View receiver, so it can be passed straight to setOnClickListener.
     * NavController.navigate throws IllegalArgumentException when the action can't be reached from
     * the current destination, and that is caught here.
     */
    private val actionAddNewDevice: View.() -> Unit = {
        try {
            when (inSettings) {
                true -> findNavController()
                    .navigate(R.id.actionGlobalSetupBle, null, null, null)
                false -> findNavController()
                    .navigate(R.id.devicesToConnectionSetup, null, null, null)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun errorDeletingGrill() {
        view?.let {
            Snackbar.make(
                it, R.string.error_removing_device,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Returns without navigating if the fragment has no view. Uses the same inSettings split as
     * the add action.
     */
    private fun goToDashboard() {
        try {
            when (inSettings) {
                true -> (view ?: return).findNavController()
                    .navigate(R.id.actionGlobalDashboard, null, null, null)
                false -> (view ?: return).findNavController()
                    .navigate(R.id.actionDevicesToDashboard, null, null, null)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun hideRefreshing() {
        binding.swipeToRefresh.isRefreshing = false
    }

    /**
     * Runs on every onStart, so each start puts a fresh adapter on the list. The adapter gets the
     * view's removed lifetime and sends its selection events to processSelectionEvent.
     */
    private fun setupDeviceList() {
        view?.apply {
            val adapter = DevicesAdapter(
                model,
                deviceStateModel,
                removed
            ) {
                processSelectionEvent(it)
            }
            binding.devicesList.adapter = adapter

            binding.devicesList.layoutManager = LinearLayoutManager(context)
            GridLayoutManager(context, 2)
        }
    }

    /**
     * Casts the list's adapter, so setupDeviceList must run first, as onStart does. An empty list
     * shows textNoDevices; for example, 0 devices gives VISIBLE and 3 devices gives GONE.
     */
    private fun renderDevices(devices: List<MyGrill>) {
        LoggerHolder.d("Render devices ${devices.size}")
        binding.textNoDevices.visibility = if (devices.size > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        (binding.devicesList.adapter as DevicesAdapter).updateList(devices)
    }

    private fun processSelectionEvent(selectionEvent: DevicesAdapter.DeviceSelectionEvent) {
        when (selectionEvent) {
            is DevicesAdapter.DeviceSelectionEvent.DeviceSelected -> {
                view?.apply {
                    val kitchen = baseActivity.kitchen
                    // Having no internet only raises a warning flag, and the selection still goes
                    // ahead.
                    val internetConnection = PelnoLioConnectActivity.networkCapabilityInternet.value
                    if (!internetConnection) {
                        val base = (baseActivity as? PelnoLioConnectActivity)
                        base?.showInternetConnectionFlag(R.string.warning_device_connection_no_internet)
                    }
                    // Waits for the kitchen's selected grill before comparing MAC addresses. If
                    // the tapped device is already the current grill, no remote is built and the
                    // user goes straight to the dashboard. The subscription is tied to the view's
                    // lifetime, not to disposables.
                    kitchen.selectedGrill().subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                        onSuccess = { _ ->
                            if(kitchen.currentGrill?.grill?.macAddress != selectionEvent.deviceInfo.grill.macAddress) {
                                val authentication = this.baseActivity.auth
                                // Picks the remote. A signed-in user with a device that isn't
                                // BLE-only gets ccRemote with the session, grill and bleId. A
                                // signed-in user with a BLE-only device gets bleOnlyCCRemote with
                                // bleId. With no session, bleOnlyCCRemote gets the grill's server
                                // MAC converted by serverMacToBleMac.
                                val remote = when (authentication.currentSession.isPresent) {
                                    true -> {
                                        when(selectionEvent.deviceInfo.bleOnly){
                                            false -> this.baseActivity.ccRemote(
                                                authentication.currentSession.get(),
                                                selectionEvent.deviceInfo.grill,
                                                selectionEvent.deviceInfo.bleId
                                            )
                                            true -> this.baseActivity.bleOnlyCCRemote(selectionEvent.deviceInfo.bleId)
                                        }
                                    }
                                    false -> this.baseActivity.bleOnlyCCRemote(
                                        selectionEvent.deviceInfo.grill.macAddress.serverMacToBleMac()
                                    )
                                }
                                // The loading overlay is shown before selectGrill starts, and
                                // navigation to the dashboard follows.
                                this.showLoading(R.id.mainLayout)
                                kitchen.selectGrill(remote, selectionEvent.deviceInfo, baseActivity)
                            }
                            goToDashboard()
                        }
                    ).addTo(removed)
                }
            }
            is DevicesAdapter.DeviceSelectionEvent.DeviceDelete -> {
                // Only errors are handled here. A failed delete is logged and shows a snackbar.
                // Because the subscription goes into disposables, onStop stops observing a delete
                // that is still pending.
                model.deleteGrill(selectionEvent.deviceInfo.grill).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeBy(
                    onError = {
                        LoggerHolder.d(it)
                        errorDeletingGrill()
                    },
                ).addTo(disposables)
            }
            is DevicesAdapter.DeviceSelectionEvent.DeviceUpdateRequired -> {

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        inSettings = arguments?.getBoolean("settings", false) ?: false
        binding = SettingsDeviceManagementBinding.inflate(inflater)
        return binding.root
    }

    override fun onRefresh() {
        // Clears the scan set in the companion object, which every instance of this fragment
        // shares. Then it asks for a reload, passing true; the load in onStart passes false.
        bleScanSet.clear()
        model.loadGrills(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("hideBackArrow", hideBackArrow)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // The adapter must exist before managementData can emit, because renderDevices casts it.
        setupDeviceList()
        if (hideBackArrow) {
            hideBackArrow()
        }

        // Errors end the refresh spinner. Each emission replaces the list contents.
        model.managementData.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                LoggerHolder.d(it)
                hideRefreshing()
            },
            onNext = {
                LoggerHolder.d(it.toString())
                renderDevices(it.devices)
            },
        ).addTo(disposables)

        model.loadGrills(false)

        // Loading events drive the refresh spinner directly. Unavailable-device and removal-error
        // events become snackbars.
        model.eventData.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                LoggerHolder.d(it)
                hideRefreshing()
            },
            onNext = {
                when (it) {
                    is DevicesEvents.Loading -> binding.swipeToRefresh.isRefreshing = it.isLoading
                    is DevicesEvents.SelectedDeviceUnavailable -> showDeviceUnavailable()
                    is DevicesEvents.ErrorRemovingDevice -> showDeleteDeviceError()
                }
            },
        ).addTo(disposables)

        // The repair text goes on the loading overlay while one is shown. The bond-repair stream
        // then updates it or hides it.
        updateLoadingText(R.string.text_attempting_to_repair_bond)

        // Subscribed after the repair text is set, so later true or false values can show the text
        // again or hide it.
        subscribeToBondStateRepair()
    }

    override fun onStop() {
        // Drops the list, event, delete and bond-repair subscriptions while the fragment isn't
        // visible; onStart makes them again.
        disposables.clear()
        super.onStop()
    }

    private fun subscribeToBondStateRepair() {
        // The repair stream belongs to the activity class rather than to this fragment. true shows
        // the repair text on the loading overlay and false hides it.
        PelnoLioConnectActivity.bondRepairObs.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                LoggerHolder.d(it)
            },
            onNext = {
                if (it) {
                    updateLoadingText(R.string.text_attempting_to_repair_bond)
                } else {
                    hideLoadingText()
                }
            }
        ).addTo(disposables)
    }


    /**
     * Used for the ErrorRemovingDevice event from the model. errorDeletingGrill shows the same
     * message when the delete call itself fails.
     */
    private fun showDeleteDeviceError() {
        view?.let {
            Snackbar.make(
                it, R.string.error_removing_device,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Used for the SelectedDeviceUnavailable event.
     */
    private fun showDeviceUnavailable() {
        view?.let {
            Snackbar.make(
                it, R.string.error_device_unavailable,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Needs the inflated view, so it does nothing before onCreateView returns.
     */
    private fun hideBackArrow() {
        view?.findViewById<View>(R.id.backArrow)?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBackArrow = arguments?.getBoolean("hideBackArrow", false) ?: false
        val activity = this.activity as BaseActivity
        val kitchen = activity.kitchen

        binding.swipeToRefresh.setOnRefreshListener(this)

        // Scoped to the activity, so the view model is shared with the activity and outlives this
        // fragment. The factory is used only when no instance exists yet.
        model = ViewModelProvider(
            requireActivity(),
            DeviceManagementModelFactory(kitchen, activity.getDeviceStateViewModel(), activity.auth)
        )
            .get(DeviceManagementViewModel::class.java)

        deviceStateModel = activity.getDeviceStateViewModel()

        model.scanForGrills(activity)

        binding.addNewDevice.setOnClickListener(actionAddNewDevice)

        // Lives as long as the view through view.removed. A result with no user logs its
        // throwable; otherwise the activity checks terms for that user.
        view.baseActivity
            .observeUser()
            .subscribe {
                this@DeviceManagement.view?.apply {
                    when (it.user) {
                        null -> LoggerHolder.d(it.throwable!!)
                        else -> baseActivity.checkTerms(it.user)
                    }
                }
            }.addTo(view.removed)

        if (isInTabs) {
            hideBackArrow()
        } else {
            view.findViewById<TextView>(R.id.title).setText(R.string.label_device_management)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and keeps its contents
         * across fragment recreation until a refresh clears it.
         */
        private val bleScanSet: MutableSet<GrillScanResult> = mutableSetOf()
    }
}
