// Stand-in for com.polidea.rxandroidble3 (RxAndroidBle, not served by any registry): the client calls the
// project makes. Its state is the phone's (Bluetooth adapter, location permission, location services); its
// radio reaches two devices, the simulated grill (SimulatedGrill.kt) and an old one (SimulatedOldGrill.kt).
package com.polidea.rxandroidble3

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import com.polidea.rxandroidble3.exceptions.BleException
import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/** [phone] gives the application's context (a test's run may replace the application). */
class RxBleClient(private val phone: () -> Context) {
    private val context: Context get() = phone().applicationContext

    enum class State {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    /** What stands between the app and a scan, first things first. */
    val state: State
        get() {
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
            val location = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return when {
                adapter == null -> State.BLUETOOTH_NOT_AVAILABLE
                !granted(Manifest.permission.ACCESS_FINE_LOCATION) -> State.LOCATION_PERMISSION_NOT_GRANTED
                !adapter.isEnabled -> State.BLUETOOTH_NOT_ENABLED
                !location.isLocationEnabled -> State.LOCATION_SERVICES_NOT_ENABLED
                else -> State.READY
            }
        }

    private fun granted(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** The state each time the adapter or location services change, once it differs from the last. */
    fun observeStateChanges(): Observable<State> = Observable.create<State> { emitter ->
        val context = context
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = emitter.onNext(state)
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply {
            addAction(LocationManager.MODE_CHANGED_ACTION)
        })
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }.startWithItem(state).distinctUntilChanged().skip(1)

    private val devices = HashMap<String, RxBleDevice>()

    /**
     * Any string is accepted here; the library throws IllegalArgumentException for an invalid
     * address.
     */
    fun getBleDevice(macAddress: String): RxBleDevice =
        synchronized(devices) { devices.getOrPut(macAddress.uppercase()) { RxBleDevice(macAddress.uppercase()) } }

    /** Devices bonded with this phone: each grill once it has been connected to. */
    val bondedDevices: Set<RxBleDevice>
        get() = listOf(SimulatedGrill.MAC to SimulatedGrill, SimulatedOldGrill.MAC to SimulatedOldGrill)
            .filter { it.second.bonded }.map { getBleDevice(it.first) }.toSet()

    /** The grills' advertisements, heard once a second while subscribed; no scan unless the phone is [State.READY]
     *  and, from Android 12, the app may scan. */
    fun scanBleDevices(): Observable<ScanResult> = Observable.defer {
        // RxAndroidBle fails here with BleScanException and a reason code, not a plain
        // BleException.
        if (state != State.READY) Observable.error(BleException("Cannot scan: $state"))
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !granted(Manifest.permission.BLUETOOTH_SCAN))
            Observable.error(SecurityException("Need ${Manifest.permission.BLUETOOTH_SCAN}"))
        else Observable.interval(0, 1, TimeUnit.SECONDS)
            .flatMap { Observable.just(ScanResult(getBleDevice(SimulatedGrill.MAC), SimulatedGrill.RSSI, SimulatedGrill.serviceData),
                ScanResult(getBleDevice(SimulatedOldGrill.MAC), SimulatedOldGrill.RSSI, SimulatedOldGrill.serviceData)) }
    }
}
