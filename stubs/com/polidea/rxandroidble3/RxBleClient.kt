// Stand-in for com.polidea.rxandroidble3 (RxAndroidBle, not served by any registry): the client calls the
// project makes. Its radio reaches one device, the simulated grill (SimulatedGrill.kt).
package com.polidea.rxandroidble3

import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class RxBleClient {
    enum class State {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    /** The simulated radio is always on and allowed. */
    val state: State get() = State.READY

    fun observeStateChanges(): Observable<State> = Observable.never()

    private val devices = HashMap<String, RxBleDevice>()

    fun getBleDevice(macAddress: String): RxBleDevice =
        synchronized(devices) { devices.getOrPut(macAddress.uppercase()) { RxBleDevice(macAddress.uppercase()) } }

    /** Devices bonded with this phone: the grill once it has been connected to. */
    val bondedDevices: Set<RxBleDevice>
        get() = if (SimulatedGrill.bonded) setOf(getBleDevice(SimulatedGrill.MAC)) else emptySet()

    /** The grill's advertisement, heard once a second while subscribed. */
    fun scanBleDevices(): Observable<ScanResult> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .map { ScanResult(getBleDevice(SimulatedGrill.MAC), SimulatedGrill.RSSI, SimulatedGrill.serviceData) }
}
