/*
 * Shows the Wi-Fi networks a grill can see over BLE and lets the user choose one or enter one by
 * hand. generate picks between a scan screen, when a remote is given, and an update prompt, when
 * it is null. The scan screen first waits one second and reads the grill's mode through
 * establishConnection, then calls scanForNetworks. Scan results are deduplicated by name in
 * networksList and published, sorted, through networksSubj, which feeds the list. Every
 * subscription is added to the view's removed, so it ends with the view.
 */
package com.pelnolio.iotconnect.ui.connection

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import com.pelnolio.WifiScanResult
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.ConnectionListItemWifiDeviceBinding
import com.pelnolio.iotconnect.databinding.ConnectionNetworksBinding
import com.pelnolio.iotconnect.migrateGrillDialog
import com.pelnolio.iotconnect.skipWifiWarning
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.android.showIn
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * isSettings shows the back bar and hides the skip button; bleId is passed on to every pushed
 * SetupWifiVG and to the skip and migrate actions.
 */
class NetworksVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    private val remote: IRemoteGrillV2?,
    private val bleId: String,
    private val isSettings: Boolean,
) : ViewGenerator {

    /**
     * Holds the rows shown in the list, strongest signal first; a swipe refresh resets it to
     * empty.
     */
    private val networksSubj = ValueSubject<List<WifiScanResult>>(emptyList())
    /**
     * Holds the running scan so a new scan can cancel it before starting.
     */
    private var networkScanDisposable: Disposable? = null
    /**
     * Keyed by network name, so each name keeps only the first result seen for it.
     */
    private val networksList: MutableMap<String, WifiScanResult> = mutableMapOf()
    override fun generate(dependency: ActivityAccess): View {
        // A null remote gives the update screen instead of the scan screen.
        return remote?.let { renderNetworks(dependency, remote = it) } ?: renderOldGrill(dependency, bleId = bleId)
    }

    private fun ConnectionNetworksBinding.establishConnection(
        remote: IRemoteGrillV2,
        success: () -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        CrashLogger.loggingInstance.logMessage("Networks VG establish connection")
        // Waits one second, then reads remote.mode. Success and onError are called on the main
        // thread, and the subscription ends when the view is removed.
        Single.just(Unit)
            .delay(1000, TimeUnit.MILLISECONDS)
            .flatMap { remote.mode.read }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = onError,
                onSuccess = {
                    logging.Logger.c()
                    success()
                }
            )
            .addTo(removed)
    }

    private fun renderNetworks(dependency: ActivityAccess, remote: IRemoteGrillV2): View {
        return ConnectionNetworksBinding.inflate(dependency.layoutInflater).apply {
            // A single new-thread scheduler is shared by the SSID read and every scan started from
            // this view.
            val scheduler = Schedulers.newThread()
            // Keeps a mode subscription open for the view's lifetime; its values and errors are
            // ignored.
            remote.mode.noErrorRetry.subscribeBy(onError = {}, onNext = {}).addTo(removed)

            backBar.visibility = if (isSettings) View.VISIBLE else View.GONE
            skipButton.visibility = if (isSettings) View.GONE else View.VISIBLE

            skipButton.setOnClickListener {
                dependency.baseActivity().skipWifiWarning(bleId, remote)
            }
            // An error turns into an empty SSID. An empty SSID shows the "not connected" label in
            // place of a name.
            val grillSsidDisposable = remote.wifiSsid.noErrorRetry
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem("")
                .subscribe { ssid ->
                    selectedNetwork.text = if (ssid.isEmpty()) this.root.resources.getString(R.string.label_grill_not_connected_to_network) else ssid
                }
            grillSsidDisposable.addTo(removed)
            networksSubj.showIn(networks) { resultObservable ->
                val netItemBinding = ConnectionListItemWifiDeviceBinding.inflate(dependency.layoutInflater, null, false)
                // The row's tag is updated with each new result, so the click handler reads the
                // result currently bound to the row.
                resultObservable.subscribeBy(onNext = {
                    netItemBinding.wifiName.apply {
                        text = it.name
                        tag = it
                    }
                }).addTo(this@apply.root.removed)
                netItemBinding.root.setOnClickListener {
                    println("BLE ID: $bleId")
                    // Pushes the setup screen for the tapped network, with manual entry off.
                    stack.push(
                        SetupWifiVG(
                            stack,
                            remote,
                            netItemBinding.wifiName.tag as WifiScanResult,
                            SetupWifiArgs(isSettings, bleId, false)
                        )
                    )
                }
                netItemBinding.root
            }
            manualNetwork.setOnClickListener {
                // A null network with manual entry on lets the user type the network details.
                stack.push(
                    SetupWifiVG(
                        stack,
                        remote,
                        null,
                        SetupWifiArgs(isSettings, bleId, true)
                    )
                )
            }

            swipeToRefresh.setOnRefreshListener {
                // Clearing the map as well as the list lets names already seen be shown again by
                // the new scan.
                networksList.clear()
                networksSubj.onNext(emptyList())
                scanForNetworks(
                    dependency = dependency,
                    scheduler = scheduler,
                    remoteGrill = remote
                )
            }

            // Reads the mode first, then starts a scan once that read succeeds.
            val connectToGrill = {
                logging.Logger.c()
                establishConnection(
                    remote = remote,
                    success = {
                        logging.Logger.c()
                        scanForNetworks(
                            dependency = dependency,
                            scheduler = scheduler,
                            remoteGrill = remote
                        )
                    },
                    onError = {
                        logging.Logger.b()
                        dependency.snackBarLong(R.string.text_error_connecting_to_grill)
                    }
                )
            }

            // From Android 12 the BLE connect permission is checked before any grill access; if it
            // is missing, it is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                logging.Logger.c()
                root.baseActivity.getBleConnectPermission(removed) { hasPermission ->
                    logging.Logger.c()
                    if (hasPermission) {
                        connectToGrill()
                    } else {
                        requestBleConnectPermission(dependency, scheduler)
                    }
                }
            } else {
                // Below Android 12 there is no permission check. This read succeeds before
                // connectToGrill runs its own read, so the scan starts only after two delayed mode
                // reads.
                establishConnection(
                    remote = remote,
                    success = connectToGrill,
                    onError = {
                        logging.Logger.d()
                        dependency.snackBarLong(R.string.text_error_connecting_to_grill)
                    }
                )
            }
        }.root
    }

    private fun renderOldGrill(dependency: ActivityAccess, bleId: String): View {
        return ConnectionNetworksBinding.inflate(dependency.layoutInflater).apply {
            skipButton.setText(R.string.label_update)
            skipButton.setOnClickListener {
                dependency.baseActivity().migrateGrillDialog(stack, bleId)
            }
        }.root
    }

    /**
     * Called only from the Android 12 branch of renderNetworks, which runs only when remote is
     * non-null.
     */
    @SuppressLint("NewApi")
    private fun ConnectionNetworksBinding.requestBleConnectPermission(
        dependency: ActivityAccess,
        scheduler: Scheduler,
    ) {
        root.baseActivity.getBleConnectPermission(removed) { hasPermission ->
            if (hasPermission) {
                establishConnection(
                    remote = remote!!,
                    success = {
                        scanForNetworks(
                            dependency = dependency,
                            scheduler = scheduler,
                            remoteGrill = remote
                        )
                    },
                    onError = {
                        logging.Logger.d()
                        root.baseActivity.snackBarLong(R.string.text_error_connecting_to_grill)
                    }
                )
            } else {
                // When permission is refused, the snackbar's action pops this screen off the
                // stack.
                root.baseActivity.snackBarLong(R.string.text_ble_connect_permission_required) {
                    stack.pop()
                }
            }
        }
    }

    private fun ConnectionNetworksBinding.scanForNetworks(
        dependency: ActivityAccess,
        scheduler: Scheduler,
        remoteGrill: IRemoteGrillV2
    ) {
        CrashLogger.loggingInstance.logMessage("NetworksVG: scan for networks")
        // Any earlier scan is cancelled, so only one scan feeds networksList at a time.
        networkScanDisposable?.dispose()
        textInfo.text = root.resources.getString(R.string.networks_information)
        // Results with empty names are dropped. Each result hides the spinner, ends the refresh
        // and updates the prompt. For results A(-70), B(-40), A(-30), the list becomes [B, A]. The
        // second A is ignored because A is already in the map, so its stronger signal is not
        // shown.
        networkScanDisposable = remoteGrill.scanWifi()
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressContainer.showLoading() }
            .filter { it.name.isNotEmpty() }
            .subscribeBy(onError = {
                progressContainer.hideLoading()
                swipeToRefresh.isRefreshing = false
                logging.Logger.c()
                dependency.snackBarLong(R.string.error_wifi_scanning)
                logging.Logger.d()
            }, onNext = {
                progressContainer.hideLoading()
                logging.Logger.c()
                swipeToRefresh.isRefreshing = false
                textInfo.text = root.resources.getString(R.string.label_choose_a_network)
                if (networksList[it.name] == null) {
                    networksList[it.name] = it
                    networksSubj.onNext(networksList.values.sortedByDescending { n -> n.rssi })
                }
            })
        // Also ties the scan to the view, so it stops when the view is removed.
        networkScanDisposable?.addTo(removed)
    }
}
