// Stand-in for com.polidea.rxandroidble3 (RxAndroidBle, not served by any registry): a remote device.
// Only the simulated grill's address connects; any other address fails to connect.
package com.polidea.rxandroidble3

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import io.reactivex.rxjava3.core.Observable

class RxBleDevice internal constructor(val macAddress: String) {
    private val isGrill get() = macAddress == SimulatedGrill.MAC

    val name: String? get() = if (isGrill) SimulatedGrill.NAME else null

    val bluetoothDevice: BluetoothDevice get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)

    val connectionState: RxBleConnection.RxBleConnectionState
        get() = if (isGrill) SimulatedGrill.connectionState.value!! else RxBleConnection.RxBleConnectionState.DISCONNECTED

    fun observeConnectionStateChanges(): Observable<RxBleConnection.RxBleConnectionState> =
        if (isGrill) SimulatedGrill.connectionState.skip(1) else Observable.never()

    /** Emits the connection once connected; disposing it disconnects. */
    fun establishConnection(): Observable<RxBleConnection> =
        if (isGrill) SimulatedGrill.connect() else Observable.error(BleDisconnectedException(macAddress))
}
