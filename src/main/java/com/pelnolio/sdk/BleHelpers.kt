package com.pelnolio.sdk

import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.toHex
import com.lightningkite.rx.android.ble.BleCharacteristic
import com.lightningkite.rx.android.ble.BleDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

// Remembers the first emitted value so later subscribers get it without running the source again;
// until then the upstream is shared while anyone is subscribed.
fun <T> Single<T>.cacheStopping(): Single<T> {
    // Shared by every subscriber of the returned Single; once set, defer serves it instead of
    // resubscribing upstream.
    var existing: T? = null

    return Observable.defer<T> {
        // A null first value is not kept, so the source runs again for the next subscriber after
        // refCount resets.
        existing?.let { Observable.just(it) }
            ?: toObservable().doOnNext { existing = it }
    }
        .replay(1)
        .refCount()
        .firstOrError()
}

fun <T> BleDevice.readCharacteristic(characteristic: PelnoLioCharacteristic<T>) =
    read(BleCharacteristic(PelnoLioCharacteristic.bleConfig.serviceUuid, characteristic.uuid()))
        .map {
            // Logs the raw bytes in hex before parsing, so a parse failure still shows what
            // arrived.
            println("Got ${it.toHex()} from $characteristic")
            characteristic.parse(it)
        }

fun <T> BleDevice.writeCharacteristic(characteristic: PelnoLioCharacteristic<T>, value: T) =
    write(BleCharacteristic(PelnoLioCharacteristic.bleConfig.serviceUuid, characteristic.uuid()), characteristic.serialize(value))
