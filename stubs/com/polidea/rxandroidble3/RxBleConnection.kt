// Stand-in for com.polidea.rxandroidble3 (RxAndroidBle, not served by any registry): an open connection,
// whose reads, writes and notifications go to the simulated device it was opened to.
package com.polidea.rxandroidble3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

class RxBleConnection internal constructor(private val grill: SimulatedDevice) {
    enum class RxBleConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING }

    fun readCharacteristic(characteristicUuid: UUID): Single<ByteArray> =
        Single.fromCallable { grill.read(characteristicUuid) }

    /** Emits the bytes written. */
    fun writeCharacteristic(characteristicUuid: UUID, data: ByteArray): Single<ByteArray> =
        Single.fromCallable { grill.write(characteristicUuid, data); data }

    /** Emits one observable of the characteristic's notified values once notifications are on. */
    fun setupNotification(characteristicUuid: UUID): Observable<Observable<ByteArray>> =
        Observable.fromCallable { grill.notifications(characteristicUuid) }
}
