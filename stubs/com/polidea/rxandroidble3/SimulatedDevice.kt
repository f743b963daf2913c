// Part of the com.polidea.rxandroidble3 stand-in: what each simulated device its radio reaches
// (SimulatedGrill, SimulatedOldGrill) shares: its connection state and bond, and the connections opened to it.
package com.polidea.rxandroidble3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.UUID

/** A device the stand-in's radio reaches: CONNECTED while any connection is open, bonded by the first; its
 *  reads, writes and notifications. */
abstract class SimulatedDevice {
    val connectionState: BehaviorSubject<RxBleConnection.RxBleConnectionState> =
        BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED)
    private var connections = 0
    @Volatile var bonded = false
        private set

    /**
     * Several connections may be open at once; RxAndroidBle rejects a second with
     * BleAlreadyConnectedException.
     */
    fun connect(): Observable<RxBleConnection> = Observable.create { emitter ->
        synchronized(this) {
            if (connections++ == 0) connectionState.onNext(RxBleConnection.RxBleConnectionState.CONNECTED)
            bonded = true
        }
        emitter.setCancellable {
            synchronized(this) {
                if (--connections == 0) connectionState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED)
            }
        }
        emitter.onNext(RxBleConnection(this))
    }

    abstract fun read(characteristic: UUID): ByteArray
    abstract fun write(characteristic: UUID, data: ByteArray)
    abstract fun notifications(characteristic: UUID): Observable<ByteArray>
}
