// Stand-in for com.polidea.rxandroidble3 (RxAndroidBle, not served by any registry): a remote device.
// Only the simulated grills' addresses connect; any other address fails to connect.
package com.polidea.rxandroidble3

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import io.reactivex.rxjava3.core.Observable

class RxBleDevice internal constructor(val macAddress: String) {
    private val grill: SimulatedDevice? get() = when (macAddress) {
        SimulatedGrill.MAC -> SimulatedGrill
        SimulatedOldGrill.MAC -> SimulatedOldGrill.device
        else -> null
    }

    /**
     * Fixed per grill here; the library reads the Android BluetoothDevice's name.
     */
    val name: String? get() = when (macAddress) { SimulatedGrill.MAC -> SimulatedGrill.NAME; SimulatedOldGrill.MAC -> SimulatedOldGrill.NAME; else -> null }

    val bluetoothDevice: BluetoothDevice get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)

    val connectionState: RxBleConnection.RxBleConnectionState
        get() = grill?.connectionState?.value ?: RxBleConnection.RxBleConnectionState.DISCONNECTED

    fun observeConnectionStateChanges(): Observable<RxBleConnection.RxBleConnectionState> =
        grill?.connectionState?.skip(1) ?: Observable.never()

    /** Emits the connection once connected; disposing it disconnects. */
    fun establishConnection(): Observable<RxBleConnection> =
        grill?.connect() ?: Observable.error(BleDisconnectedException(macAddress))
}
