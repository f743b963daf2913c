/*
 * Shows a refreshable list of grills found by Bluetooth scanning and connects to the one the user
 * taps. Scan batches from the DeviceManagementViewModel are merged into scanResults, keyed by BLE
 * id, and entries older than staleDuration are dropped before the list is redrawn. A tap does one
 * of four things: switches the shared characteristic configuration and connects, starts a
 * migration for old grills, reuses a grill already in the kitchen, or connects over Bluetooth.
 * Connecting merges the remote's mode stream with bond-state changes. Bond errors get one delayed
 * retry before a dialog, and a connection then routes by session and Wi-Fi status to NetworksVG,
 * GrillNameVG or the dashboard.
 */
package com.pelnolio.iotconnect.ui.connection

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.transition.TransitionManager
import com.pelnolio.BleConfig
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.bleOnlyCCRemote
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.ble.deviceName
import com.pelnolio.iotconnect.databinding.ConnectionBleDevicesBinding
import com.pelnolio.iotconnect.databinding.ConnectionListItemBleDeviceBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.ui.migration.MigrateOldGrillVG
import com.pelnolio.iotconnect.ui.settings.DeviceManagementModelFactory
import com.pelnolio.iotconnect.ui.settings.DeviceManagementViewModel
import com.pelnolio.iotconnect.utilities.BondFailedException
import com.pelnolio.iotconnect.utilities.BondLostException
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.observeBondState
import com.pelnolio.iotconnect.utilities.optionsPopTo
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.showBondFailed
import com.pelnolio.iotconnect.utilities.showForgetBondDialog
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.GrillScanResult
import com.pelnolio.sdk.OldRemoteGrill
import com.pelnolio.sdk.claimGrill
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.ble.bleDevice
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Optional

class SetupBleDevicesVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    results: Map<String, GrillScanResult>,
) : ViewGenerator {

    /**
     * Created in generate and added to the binding's removed disposables, so it is disposed
     * together with the view.
     */
    private lateinit var connectionDisposable: CompositeDisposable

    /** Becomes true once one bond-error retry has been attempted. */
    private var retriedOnBondError: Boolean = false

    /**
     * Copied from the activity's auth in generate. An empty value makes connectToDevice take the
     * Bluetooth-only kitchen path instead of claiming the grill.
     */
    var currentSession: Optional<UserSession> = Optional.empty()
        private set

    /**
     * Seeded from the results passed in, each stamped with the construction time. An entry is
     * removed by the first scan update 6 s or more later unless that update reports it again.
     */
    val scanResults = results.mapValues { ScanData(it.value) }.toMutableMap()

    /**
     * Six seconds in milliseconds. An entry whose lastSeen is 6000 ms or more in the past is
     * removed on the next scan update.
     */
    val staleDuration = 1000L * 6L

    /**
     * Connects through a Bluetooth-only remote for bleId and, when the mode stream emits,
     * continues according to whether a session is present. Each call, including every retry,
     * subscribes afresh into a new CompositeDisposable that is disposed when the binding is
     * removed.
     */
    fun connectToDevice(
        binding: ConnectionBleDevicesBinding,
        dependency: ActivityAccess,
        bleId: String,
        currentSession: Optional<UserSession>
    ) {
        val connectionDisposable = CompositeDisposable()
        binding.removed.add(connectionDisposable)
        // Loading is hidden on error, on a failed claim and on the Bluetooth-only path. The
        // Wi-Fi-status branches push a new screen without hiding it.
        binding.root.showLoading()

        // The mode stream below is resubscribed up to three times on error before the error
        // reaches onError.
        val remote = dependency.baseActivity().bleOnlyCCRemote(bleId)

        // Merge the connection stream with a bond-state stream that errors with
        // BondFailedException or BondLostException on the first failed or lost bond.
        val connectObs = Observable.merge(
            remote.mode.observe.retry(3L).map { remote },
            dependency.baseActivity().observeBondState()
                .filter {
                    it == PelnoLioConnectActivity.BondStateChange.BOND_FAILED ||
                        it == PelnoLioConnectActivity.BondStateChange.BOND_LOST
                }
                .take(1L)
                .map<Nothing> {
                    // Because this map always throws, the trailing map to remote only gives the
                    // merge a matching element type. That branch never actually emits a value.
                    if (it == PelnoLioConnectActivity.BondStateChange.BOND_FAILED) throw BondFailedException()
                    throw BondLostException()
                }
                .map { remote }
        )

        // onNext runs for every value the mode stream emits, not only the first. Each emission
        // repeats the Wi-Fi status read or the kitchen add.
        connectObs
            .subscribeBy(
                onError = {
                    binding.root.hideLoading()
                    val onConnectionFailure = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Retries after 2 s with the same arguments and does not touch
                        // retriedOnBondError. This path, used for bond failures and unknown
                        // errors, can therefore repeat each time the user confirms.
                        binding.root.postDelayed({
                            connectToDevice(binding, dependency, bleId, currentSession)
                        }, 2000L)
                    }
                    val onBondFailedForgetAndRepair = onConnectionFailure
                    val onBondLostForgetAndRepair = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Both bond fallbacks open the system Bluetooth settings instead of
                        // retrying the connection.
                        dependency.baseActivity().goToBluetoothSettings()
                    }
                    val onBondRetryFailed = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        dependency.baseActivity().goToBluetoothSettings()
                    }
                    when (it) {
                        // Same treatment as BondLostException: one retry, then the forget-bond dialog.
                        is BleCharacteristicNotFoundException -> {
                            // Example: the first BleCharacteristicNotFoundException schedules a
                            // retry 1 s later. If that retry fails the same way,
                            // retriedOnBondError is now true and the forget-bond dialog appears.
                            if (retriedOnBondError) dependency.showForgetBondDialog(onBondRetryFailed)
                            else retryBondOnce(binding, dependency, bleId, currentSession)
                        }

                        is BondLostException -> {
                            // The flag is shared with the BleCharacteristicNotFoundException case
                            // and is set only in retryBondOnce. A retry spent on either error
                            // therefore sends a later one of either kind straight to the dialog.
                            if (retriedOnBondError) {
                                // Already retried once and it still failed -> manual fallback.
                                dependency.showForgetBondDialog(onBondLostForgetAndRepair)
                            } else {
                                // First bond-lost failure: retry once after a short delay.
                                retryBondOnce(binding, dependency, bleId, currentSession)
                            }
                        }

                        is BondFailedException -> dependency.showBondFailed(onBondFailedForgetAndRepair)
                        else -> dependency.showUnknownBondError(onConnectionFailure)
                    }
                },
                onNext = {
                    val disposable: Disposable = if (currentSession.isPresent) {
                        // The status is read once. A failed read is turned into OFFLINE, so a read
                        // error opens network selection rather than reaching onError.
                        remote.wifiConnectionStatus.read.toObservable()
                            .map<Pair<WiFiConnectionStatus, Throwable?>> { status -> status to null }
                            .onErrorReturn { error -> WiFiConnectionStatus.OFFLINE to error }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { statusPair ->
                                when (statusPair.first) {
                                    WiFiConnectionStatus.OFFLINE -> stack.push(NetworksVG(stack, remote, bleId, false))
                                    // Both ACCESS_POINT and WEBSOCKET claim the grill without
                                    // choosing a network first. Statuses not listed fall to else
                                    // and open NetworksVG, like OFFLINE.
                                    WiFiConnectionStatus.ACCESS_POINT, WiFiConnectionStatus.WEBSOCKET -> {
                                        dependency.claimGrill(currentSession.get(), bleId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ grill ->
                                                val iotGrill = IotGrill(grill, bleId, false)
                                                // The remote for the claimed grill is built from the
                                                // session, not from the Bluetooth-only remote used
                                                // to connect.
                                                val grillRemote = dependency.baseActivity().ccRemote(currentSession.get(), grill, bleId)
                                                dependency.baseActivity().kitchen.selectGrill(grillRemote, iotGrill, dependency)
                                                stack.push(GrillNameVG(stack, grillRemote, iotGrill.grill, null, false))
                                            }, { _ ->
                                                binding.root.hideLoading()
                                                binding.root.baseActivity.showAlertDialog(R.string.text_error_adding_grill_to_account)
                                            })
                                            .addTo(binding.removed)
                                    }
                                    else -> stack.push(NetworksVG(stack, remote, bleId, false))
                                }
                            }
                    } else {
                        // Without a session, the grill is added to the kitchen as Bluetooth-only
                        // and selected with a fresh Bluetooth-only remote, then the app navigates
                        // to the dashboard. Errors are only printed.
                        binding.root.hideLoading()
                        dependency.baseActivity().kitchen.addBleOnlyGrill(bleId)
                            .doOnSuccess { iotGrill ->
                                val bleRemote = dependency.baseActivity().bleOnlyCCRemote(bleId)
                                dependency.baseActivity().kitchen.selectGrill(bleRemote, iotGrill, dependency)
                                dependency.activity.findNavController(R.id.navHost)
                                    .navigate(R.id.actionGlobalDashboard, null, null, null)
                            }
                            .subscribe({ }, { error -> error.printStackTrace() })
                    }
                    disposable.addTo(binding.removed)
                }
            )
            .addTo(connectionDisposable)
    }

    /**
     * Reconnects after a short delay, recording that the single bond-error retry has been used.
     */
    private fun retryBondOnce(binding: ConnectionBleDevicesBinding, dependency: ActivityAccess, bleId: String, currentSession: Optional<UserSession>) {
        // The flag is set inside the delayed action, so it becomes true only when the retry
        // actually starts, one second later.
        binding.root.postDelayed({
            retriedOnBondError = true
            connectToDevice(binding, dependency, bleId, currentSession)
        }, 1000L)
    }

    /**
     * ViewModelProvider scoped to the activity returns the same DeviceManagementViewModel on every
     * call. generate and onScanResultClicked therefore share one scanner, and the factory is used
     * only when none exists yet.
     */
    private fun deviceManagementViewModel(dependency: ActivityAccess, auth: CCAuthentication): DeviceManagementViewModel {
        val androxViewModelStore = ViewModelProvider(dependency.baseActivity(), DeviceManagementModelFactory(dependency.baseActivity().kitchen, dependency.baseActivity().getDeviceStateViewModel(), auth))
        return androxViewModelStore.get(DeviceManagementViewModel::class.java)
    }

    private fun migrateOldGrill(dependency: ActivityAccess, grillScanResult: GrillScanResult) {
        // Old grills skip connecting here. MigrateOldGrillVG receives the activity's api and an
        // OldRemoteGrill wrapping the scanned device.
        stack.push(MigrateOldGrillVG(stack, dependency.baseActivity().api, OldRemoteGrill(dependency.bleDevice(grillScanResult.ble.id, 256))))
    }

    /**
     * Each batch refreshes lastSeen for the grills it contains, prunes stale entries, then redraws
     * the whole list. An error ends this subscription and shows a snackbar.
     */
    private fun scanForDevices(binding: ConnectionBleDevicesBinding, dependency: ActivityAccess, model: DeviceManagementViewModel) {
        model.observeScanResults
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    binding.pullToRefresh.isRefreshing = false
                    dependency.snackBarLong(R.string.error_scanning)
                },
                onNext = { newScanResults: List<GrillScanResult> ->
                    binding.pullToRefresh.isRefreshing = false
                    for (result in newScanResults)
                        scanResults[result.ble.id] = ScanData(result)
                    val deadKeys = scanResults.entries.mapNotNull {
                        // Example: an entry last seen at 10000 ms and checked at 16000 ms is 6000
                        // ms old, equal to staleDuration, so it is removed. Checked at 15999 ms,
                        // it stays.
                        if (System.currentTimeMillis() - it.value.lastSeen >= staleDuration) {
                            it.key
                        } else {
                            null
                        }
                    }
                    for (key in deadKeys) {
                        // Keys are collected first and removed afterwards, so the map is not
                        // modified while its entries are being iterated.
                        scanResults.remove(key)
                    }
                    showScanResults(binding, dependency, currentSession, scanResults)
                }
            )
            .addTo(binding.removed)
    }

    /**
     * Rebuilds every row from scratch, sorted by device name. Each row's click listener captures
     * the session passed in.
     */
    private fun showScanResults(binding: ConnectionBleDevicesBinding, dependency: ActivityAccess, currentSession: Optional<UserSession>, scanResults: Map<String, ScanData>) {
        binding.devicesLayout.removeAllViews()
        scanResults.toList().sortedBy { it.second.grillScanResult.ble.deviceName }.forEachIndexed { index, resultPair ->
            val itemBinding = ConnectionListItemBleDeviceBinding.inflate(dependency.layoutInflater, binding.devicesLayout, false)
            itemBinding.deviceName.text = resultPair.second.grillScanResult.ble.deviceName
            // Hides the divider only on the last row. Example: with three grills, only the row at
            // index 2 loses deviceListDivider.
            if (index == scanResults.size - 1) itemBinding.deviceListDivider.visibility = View.GONE
            binding.devicesLayout.addView(itemBinding.root)
            itemBinding.root.setOnClickListener { view ->
                onScanResultClicked(this@SetupBleDevicesVG, dependency, resultPair, binding, currentSession, view)
            }
        }
    }

    /**
     * Order matters here. The connectionDisposable field is created before it is added to
     * binding.removed, and currentSession is set before showScanResults so the rows capture it.
     */
    override fun generate(dependency: ActivityAccess): View {
        this.connectionDisposable = CompositeDisposable()
        val binding = ConnectionBleDevicesBinding.inflate(dependency.layoutInflater)
        val auth = dependency.baseActivity().auth
        val model = deviceManagementViewModel(dependency, auth)
        currentSession = auth.currentSession
        // Each pull-to-refresh starts a scan and adds another stopScanning action to the binding,
        // so any scan started here is stopped when the view is removed.
        binding.pullToRefresh.setOnRefreshListener {
            model.scanForGrills(dependency)
            binding.removed.add(Disposable.fromAction {
                model.stopScanning()
            })
        }
        showScanResults(binding, dependency, currentSession, scanResults)
        binding.removed.add(this.connectionDisposable)
        binding.bluetoothSettings.setOnClickListener { openBluetoothSettings(dependency, it) }
        binding.repairBondOk.setOnClickListener { hideRepairBondLayout(binding, it) }
        // Only subscribes to model.observeScanResults. In this class, scanForGrills is called
        // solely from the refresh listener.
        scanForDevices(binding, dependency, model)
        return binding.root
    }

    private companion object {
        /**
         * Opens the system Bluetooth settings with a bare ACTION_BLUETOOTH_SETTINGS intent.
         */
        fun openBluetoothSettings(dependency: ActivityAccess, view: View) {
            val intent = Intent()
            intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
            dependency.activity.startActivity(intent)
        }

        fun hideRepairBondLayout(binding: ConnectionBleDevicesBinding, view: View) {
            // Animates the layout change as repairBondLayout collapses.
            TransitionManager.beginDelayedTransition(binding.root, null)
            binding.repairBondLayout.visibility = View.GONE
        }

        /**
         * Branch order decides the outcome. A name starting with
         * BleConfig.Kingsford.bleScanNamePrefix wins over isOldGrill, and a grill already in the
         * kitchen is selected directly instead of reconnecting.
         */
        fun onScanResultClicked(vg: SetupBleDevicesVG, access: ActivityAccess, resultPair: Pair<String, ScanData>, binding: ConnectionBleDevicesBinding, currentSession: Optional<UserSession>, view: View) {
            // Stops scanning first, on the same activity-scoped view model that generate used.
            vg.deviceManagementViewModel(access, access.baseActivity().auth).stopScanning()
            val grillScanResult = resultPair.second.grillScanResult
            val id = resultPair.second.grillScanResult.ble.id
            // webId is used only for the kitchen lookup in the last branch.
            val webId = resultPair.second.grillScanResult.webId
                ?: ""
            // Grills whose name starts with the Kingsford scan prefix switch the shared
            // PelnoLioCharacteristic configuration before connecting. This affects every later
            // characteristic lookup, not just this one device.
            if (resultPair.second.grillScanResult.ble.name?.startsWith(BleConfig.Kingsford.bleScanNamePrefix) == true) { // Kingsford grill
                PelnoLioCharacteristic.bleConfig = BleConfig.Kingsford
                vg.connectToDevice(binding, access, id, currentSession)
            } else if (grillScanResult.isOldGrill) {
                vg.migrateOldGrill(access, grillScanResult)
            } else {
                val grillActivity = access.baseActivity()
                val grill = grillActivity.kitchen.getGrillById(webId)
                if (grill != null) { // User has a kitchen saved with this grill, so use that
                    grillActivity.kitchen.selectGrill(grillActivity.ccRemote(grillActivity.currentUserSession, grill.grill, grill.bleId), grill, access)
                    // Navigates to the dashboard, popping back to and including
                    // grillConnectionFragment. An IllegalStateException from findNavController or
                    // navigate is swallowed, leaving the user on this screen.
                    try {
                        val grillConnectionFragment = R.id.grillConnectionFragment
                        access.activity.findNavController(R.id.navHost)
                            .navigate(R.id.actionGlobalDashboard, null, optionsPopTo(grillConnectionFragment, true), null)
                    } catch (e: IllegalStateException) {}
                } else {
                    // Grills that are neither prefixed nor old, and not in the kitchen, take the
                    // full connection flow without switching the configuration.
                    vg.connectToDevice(binding, access, id, currentSession)
                }
            }
        }
    }
}

/**
 * Shows a popup when we were attempting to connect to a grill but for some reason
 * the bond state could not be resolved.
 */
internal fun ActivityAccess.showUnknownBondError(
    listener: DialogInterface.OnClickListener,
) {
    // Shows error_unknown_ble_connect_failed. From connectToDevice, the listener retries the
    // connection after 2 s.
    baseActivity().showAlertDialog(
        R.string.error_unknown_ble_connect_failed,
        dialogListener = listener,
    )
}
