package com.pelnolio.sdk

import com.lightningkite.rx.android.ble.BleCharacteristic
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

private val serviceUuid = UUID.fromString("91bad492-b950-4226-aa2b-4ede9fa42f59")

private val writeCharacteristic = BleCharacteristic(
    serviceUuid = serviceUuid,
    characteristicUuid = UUID.fromString("b88e398b-afa6-4af3-a6ad-abc645b219da")
)

private val mainCharacteristic = BleCharacteristic(
    serviceUuid = serviceUuid,
    characteristicUuid = UUID.fromString("0d563a58-196a-48ce-ace2-dfec78acc814")
)

/**
 * Runs action while the result is subscribed; only this stream's items are emitted, and action's
 * errors still propagate.
 */
fun <T, A> Observable<T>.whileObserved(action: Observable<A>): Observable<T> {
    return Observable.merge(
        this,
        action.ignoreElements().toObservable()
    )
}

/**
 * Same as above for a Single; its success value is dropped.
 */
fun <T, A> Observable<T>.whileObserved(action: Single<A>): Observable<T> {
    return Observable.merge(
        this,
        action.ignoreElement().toObservable()
    )
}
