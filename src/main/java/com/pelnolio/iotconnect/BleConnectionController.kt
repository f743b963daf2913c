/*
 * Shares one BLE connection to a single device among any number of subscribers and passes its
 * multiplex notifications on to listeners. The first subscriber to bleConnectionObservable starts
 * the connection, and later subscribers get the current connection if it is already up. When the
 * last subscriber disposes, composite is cleared, which drops the connection and the notification
 * listener and resets the state. Notification bytes reach notificationObservable subscribers only
 * while a connection is held, and subscribing there does not connect by itself.
 */
package com.pelnolio.iotconnect

import logging.Logger
import com.pelnolio.PelnoLioCharacteristic
import com.lightningkite.rx.android.ble.bleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BleConnectionController(private val rxBleDevice: RxBleDevice) {

    private var connection: RxBleConnection? = null
    /**
     * Set when the first subscriber starts a connection attempt and cleared when the last
     * subscriber leaves or on cleanup. A subscriber that arrives during an attempt gets the
     * connection only when it is pushed to all emitters.
     */
    private val connectingOrConnected = AtomicBoolean(false)
    private val emitters = CopyOnWriteArrayList<ObservableEmitter<RxBleConnection>>()
    private val notificationEmitters = CopyOnWriteArrayList<ObservableEmitter<ByteArray>>()
    private val composite = CompositeDisposable()

    /**
     * Opens its own connection, then checks every second whether this device's MAC is in the
     * bonded list and emits true when it is. It fails if 30 s pass without such a tick.
     */
    private val bondToDevice = rxBleDevice
            .establishConnection()
            .switchMap {
                Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
            }.filter {
                bleClient.bondedDevices
                    .any {
                        it.bluetoothDevice.address == rxBleDevice.macAddress
                    }
            }.map {
                true
            }
            .timeout(30000L, TimeUnit.MILLISECONDS)

    private val bleConnectionSource = ObservableOnSubscribe<RxBleConnection> { emitter ->
        Logger.debug()
        emitters.add(emitter)
        emitter.setDisposable(Disposable.fromAction {
            Logger.debug()
            emitters.remove(emitter)
            if (emitters.isEmpty()) {
                Logger.debug()
                composite.clear()
                connection = null
                connectingOrConnected.set(false)
            }
        })

        if (!connectingOrConnected.get()) {
            Logger.debug()
            connectingOrConnected.set(true)
            // A failed connection attempt is retried every 10 s.
            composite.add(
                rxBleDevice.establishConnection()
                    .retryWhen { errors ->
                        errors.flatMap {
                            // try again
                            Observable.just(Unit).delay(10000L, TimeUnit.MILLISECONDS)
                        }
                    }
                    .subscribe({
                        connection = it
                        // Every current subscriber, including ones that joined during the attempt,
                        // gets the new connection.
                        emitters.forEach { emitter -> emitter.onNext(connection!!) }

                        // Notifications are added to composite, so they stop together with the
                        // connection.
                        connection?.let(::listenToNotifications)
                    }, {
                        connectionCleanup()
                    })
            )
        } else {
            connection?.let {
                Logger.debug()
                emitter.onNext(it)
            }
        }
    }
    val bleConnectionObservable: Observable<RxBleConnection> = Observable.create(bleConnectionSource)

    /**
     * Drops all subscribers and subscriptions at once, so the next subscriber starts a fresh
     * connection.
     */
    private fun connectionCleanup() {
        connection = null
        connectingOrConnected.set(false)
        composite.clear()
        emitters.clear()
        notificationEmitters.clear()
    }

    /**
     * setupNotification yields an observable of observables, which flatMap flattens. On error it
     * logs and sets up again after 5 s. Each notification goes to every notification subscriber
     * that is not disposed.
     */
    private fun listenToNotifications(c: RxBleConnection) {
        composite.add(
            c.setupNotification(PelnoLioCharacteristic.bleConfig.bleMultiplex)
                .flatMap { it }
                .retryWhen { errors ->
                    errors.flatMap {
                        Logger.error()
                        Observable.just(Unit).delay(5L, TimeUnit.SECONDS)
                    }
                }.subscribe({
                    notificationEmitters.forEach { consumer ->
                        if (!consumer.isDisposed) {
                            consumer.onNext(it)
                        }
                    }
                })
        )
    }

    private val notificationSource = ObservableOnSubscribe<ByteArray> {
        notificationEmitters.add(it)
        it.setDisposable(Disposable.fromAction {
            notificationEmitters.remove(it)
        })
    }
    /**
     * Subscribers only register for bytes, and disposing removes them.
     */
    val notificationObservable: Observable<ByteArray> = Observable.create(notificationSource)
}
