// Stand-in for com.lightningkite.rx.android.ble (not served by any registry): the BLE calls the project
// makes, on the com.polidea.rxandroidble3 stand-in (whose radio reaches the simulated grill).
package com.lightningkite.rx.android.ble

import com.lightningkite.rx.android.staticApplicationContext
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The app's one BLE client. */
val bleClient: RxBleClient by lazy { RxBleClient { staticApplicationContext } }

data class BleCharacteristic(val serviceUuid: UUID, val characteristicUuid: UUID)

/** A device heard in a scan: its address, advertised name and service data by service UUID. */
class BleScanResult(val id: String, val name: String?, val services: Map<UUID, ByteArray>)

/**
 * A device by address. One connection is shared by everything subscribed (isConnected, reads,
 * writes, notifications) and is dropped when the last of them leaves.
 */
class BleDevice(val id: String, val mtu: Int? = null) {
    private val device = bleClient.getBleDevice(id)
    private val connection = device.establishConnection().replay(1).refCount()

    /** Holds the connection open while observed; a failed connection is tried again every 5 s. */
    fun isConnected(): Observable<Boolean> = Observable.merge(
        Observable.defer { device.observeConnectionStateChanges().startWithItem(device.connectionState) }
            .map { it == RxBleConnection.RxBleConnectionState.CONNECTED },
        connection.retryWhen { it.delay(5, TimeUnit.SECONDS) }.ignoreElements().toObservable()
    ).distinctUntilChanged()

    fun read(characteristic: BleCharacteristic): Single<ByteArray> =
        connection.firstOrError().flatMap { it.readCharacteristic(characteristic.characteristicUuid) }

    fun write(characteristic: BleCharacteristic, value: ByteArray): Single<Unit> =
        connection.firstOrError().flatMap { it.writeCharacteristic(characteristic.characteristicUuid, value) }.map { }

    fun notify(characteristic: BleCharacteristic): Observable<ByteArray> =
        connection.switchMap { it.setupNotification(characteristic.characteristicUuid) }.switchMap { it }
}

fun ActivityAccess.bleDevice(id: String, mtu: Int? = null): BleDevice = BleDevice(id, mtu)

fun ActivityAccess.bleScan(lowPower: Boolean = false): Observable<BleScanResult> =
    bleClient.scanBleDevices().map { BleScanResult(it.bleDevice.macAddress, it.bleDevice.name, it.serviceData) }
