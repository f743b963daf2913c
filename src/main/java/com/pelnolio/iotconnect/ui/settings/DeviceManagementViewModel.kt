/*
 * Keeps the screen's list of the user's grills, deletes grills and runs Bluetooth scans that mark
 * which grills are reachable. State flows through a BehaviorSubject and one-off UI signals through
 * a PublishSubject. Loaded grills become MyGrill entries whose connection flag comes from
 * scanResultsMap or from bonded devices. Each scan batch updates that map and re-emits the state,
 * so connection flags follow the scan.
 */
package com.pelnolio.iotconnect.ui.settings

import androidx.lifecycle.ViewModel
import com.pelnolio.Grill
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.sdk.GrillScanResult
import com.pelnolio.sdk.scanForGrills
import com.lightningkite.rx.android.ble.bleClient
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.polidea.rxandroidble3.RxBleConnection
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class DeviceManagementViewModel(
    private val kitchen: OutdoorKitchen,
    private val deviceStateVM: DeviceStateViewModel,
    private val auth: CCAuthentication
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Sentinel value: managementData filters it out by identity, so observers get nothing until
     * the first emitState call, even if a later state is equal to it.
     */
    private val initialManagementState = DeviceManagementState()

    private val managementSubj = BehaviorSubject.createDefault(
        initialManagementState
    )

    /**
     * Keyed by upper-cased BLE id; it is written by the scan pipeline on a background thread and
     * read when grills are mapped, so it must be a concurrent map.
     */
    private val scanResultsMap = ConcurrentHashMap<String, DeviceScanResult>()

    val managementData: Observable<DeviceManagementState> =
        managementSubj.filter { it !== initialManagementState }

    private val eventSubj: PublishSubject<DevicesEvents> = PublishSubject.create()

    /**
     * PublishSubject keeps no history, so events emitted while nobody is subscribed are lost.
     */
    val eventData: Observable<DevicesEvents> = eventSubj

    private fun emitEvent(event: DevicesEvents) {
        eventSubj.onNext(event)
    }

    private fun emitLoadingEvent(loading: Boolean) {
        emitEvent(DevicesEvents.Loading(loading))
    }

    private fun emitState(state: DeviceManagementState) {
        managementSubj.onNext(state)
    }

    private fun getCurrentState(): DeviceManagementState {
        // Never null, because the subject is created with a default value.
        return managementSubj.value!!
    }

    private fun mapScanResultsToMyGrills(grills: List<IotGrill>): List<MyGrill> {
        return grills.map { grill ->

            val mac = serverMacToBleMac(grill.grill.macAddress)
                .uppercase()

            // A grill counts as connected if it appeared in a recent scan batch; otherwise only a
            // bonded device with the same MAC in CONNECTED state counts, and no bonded match
            // yields false.
            val isConnected = if (scanResultsMap.containsKey(mac)) {
                true
            } else {
                bleClient
                    .bondedDevices
                    .firstOrNull { it.macAddress.uppercase() == mac }
                    ?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
            }

            return@map MyGrill(grill, isConnected)
        }
    }

    /**
     * Loading(true) is emitted as soon as this is called, but the delete and the rest only run
     * once the returned Completable is subscribed.
     */
    fun deleteGrill(grill: Grill): Completable {
        emitEvent(DevicesEvents.Loading(true))
        return kitchen.deleteGrill(grill._id)
            .doOnComplete {
                val myGrills =
                    getCurrentState()
                        .devices
                        .toMutableList()

                // The grill to drop is matched by MAC address, not by id; if none matches, the
                // list is emitted unchanged.
                val targetGrill =
                    myGrills
                        .firstOrNull { it.iotGrill.grill.macAddress == grill.macAddress }

                targetGrill?.let { myGrills.remove(it) }

                // Emit an updated state to handle removing the device from list, making
                // sure that any monitoring already connected to the device, is cleared.
                kitchen.removeGrillFromCache(grill._id)
                // If the deleted grill is the one currently selected, its live connection is
                // closed too.
                val currentGrillId = kitchen.currentGrill?.grill?._id
                if (currentGrillId == grill._id) {
                    deviceStateVM.disconnect()
                }

                val state = getCurrentState().copy(
                    devices = myGrills
                )
                emitState(state)
                emitEvent(DevicesEvents.Loading(false))
            }
            .doOnError {
                Timber.e(it)
                emitEvent(DevicesEvents.Loading(false))
                emitEvent(DevicesEvents.ErrorRemovingDevice)
            }
    }

    fun grillUnavailable() {
        emitEvent(DevicesEvents.SelectedDeviceUnavailable)
    }

    /**
     * Loading(true) is emitted on subscribe and Loading(false) on either outcome; the result is
     * handled on a new thread, so the bonded-device lookup in mapping runs off the caller's
     * thread.
     */
    fun loadGrills(refreshApiCache: Boolean) {
        kitchen
            .retrieveGrills(refreshApiCache)
            .doOnSubscribe {
                emitLoadingEvent(true)
            }.observeOn(
                Schedulers.newThread()
            ).subscribeBy(
                onError = {
                    Timber.d("Error loading grills")
                    Timber.e(it)
                    emitLoadingEvent(false)
                },
                onSuccess = {
                    Timber.d(
                        "Loaded grills: ${
                            it.map { grill ->
                                Pair(
                                    grill.grill.name,
                                    grill.bleOnly
                                )
                            }
                        }"
                    )
                    val myGrills = mapScanResultsToMyGrills(it)
                    emitState(
                        getCurrentState().copy(
                            devices = myGrills
                        )
                    )
                    emitLoadingEvent(false)
                }
            ).addTo(
                disposables
            )
    }

    /**
     * Both composites are cleared, which ends any running scan as well as pending grill loads.
     */
    public override fun onCleared() {
        disposables.clear()
        scanDisposable.clear()
    }

    /**
     * region: bluetooth scanning
     */
    private val scanResultsSubj = BehaviorSubject.createDefault(emptyList<GrillScanResult>())
    /**
     * A new subscriber immediately receives the latest batch, or an empty list before any scan.
     */
    val observeScanResults: Observable<List<GrillScanResult>> = scanResultsSubj
    private val scanDisposable = CompositeDisposable()

    fun scanForGrills(dependency: ActivityAccess) {
        // If Bluetooth is disabled the call does nothing and no event is emitted.
        val bluetoothAdapter = dependency.baseActivity().bluetoothAdapter
        Timber.d("Bluetooth enabled: ${bluetoothAdapter.isEnabled}")
        // Only start a new scan when none is running
        if (scanDisposable.size() == 0 && bluetoothAdapter.isEnabled) {
            // This local shadows the field of the same name, which is why the field is reached
            // below through this@DeviceManagementViewModel and this.
            val scanDisposable = dependency
                .scanForGrills(true)
                .doOnSubscribe {
                    Timber.d("Scanning for grills")
                }
                .buffer(3500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .map { scanResults ->
                    Timber.d("Scan results: ${scanResults.size}")
                    // Results are grouped into 3.5-second batches; an entry for every id in a
                    // batch is rewritten, which refreshes its lastSeen.
                    val foundIdsThisBatch = scanResults.map { it.ble.id }
                    // Update scanResultsMap with the new data
                    scanResults.forEach { grillScanResult ->
                        val id = grillScanResult.ble.id.uppercase()
                        // Replacing the entry resets lastSeen to now through DeviceScanResult's
                        // default.
                        scanResultsMap[id] = DeviceScanResult(scanResult = grillScanResult)
                    }

                    // Drop devices that were not seen for more than 10 seconds
                    val toRemove = mutableListOf<String>()
                    scanResultsMap.keys.forEach { mac ->
                        val lastSeen = scanResultsMap[mac]?.lastSeen ?: (System.currentTimeMillis() - 11000)
                        // Example: an entry last seen at t=0 is still kept at the 7000 ms batch,
                        // but at the 10500 ms batch missingFor is 10500 > 10000, so it is dropped
                        // after three missed batches.
                        val missingFor = System.currentTimeMillis() - lastSeen
                        Timber.d("$mac missing for $missingFor ms")
                        if (!foundIdsThisBatch.contains(mac) && missingFor > 10000) {
                            toRemove.add(mac)
                        }
                    }

                    // Removals are collected first and applied after the loop over the keys.
                    toRemove.forEach { mac ->
                        scanResultsMap.remove(mac)
                    }
                    Timber.d("Scan results: ${scanResultsMap.keys}")
                    // Published order follows the map's iteration order, not the order the grills
                    // were found.
                    scanResultsSubj.onNext(
                        scanResultsMap
                            .values.map {
                                it.scanResult
                            }
                    )

                    // The live map itself is passed on; the next step ignores it and reads the
                    // subject state.
                    return@map scanResultsMap
                }
                .doOnNext { scanResults ->
                    val state = getCurrentState().copy(
                        devices = mapScanResultsToMyGrills(
                            getCurrentState()
                                .devices
                                .map {
                                    it.iotGrill
                                }
                        )
                    )
                    // Connection flags are recomputed from the updated map, and a state is emitted
                    // for every batch even when nothing changed.
                    emitState(state)
                }
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                        this@DeviceManagementViewModel.scanDisposable.clear()
                    }
                )
            // The composite's size marks a scan as running; stopScanning, onCleared and the error
            // handler clear it, after which a new scan can start.
            scanDisposable.addTo(this.scanDisposable)
        }
    }

    fun stopScanning() {
        Timber.d("Stop scanning")
        // Clearing disposes the scan subscription and makes the composite empty, so scanForGrills
        // may start again.
        scanDisposable.clear()
    }
}
