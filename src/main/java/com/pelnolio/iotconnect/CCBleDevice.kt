/*
 * Keeps one Bluetooth connection to a grill, opened through a BleConnectionController, and serves
 * reads, writes and notifications over it. The first subscription to connections also creates a
 * do-nothing subscription stored in keepConnected, so the connection stays open between calls
 * until disconnect disposes it. Reads and writes take whichever connection the controller emits
 * first. Notifications come on one shared stream whose first byte is a wsId; notify keeps the
 * packets for one characteristic and parses the remaining bytes. Connection state is read from the
 * device itself, not from the controller.
 */
package com.pelnolio.iotconnect

import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.sdk.BleConnectionStatus
import com.pelnolio.sdk.Connector
import com.pelnolio.sdk.isNeedsBondError
import com.lightningkite.rx.android.ble.bleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The app's Bluetooth connector to one grill: one connection held by a [BleConnectionController]
 * from the first use until [disconnect], with the grill's multiplexed notifications (first byte the
 * characteristic's wsId) split per characteristic.
 */
class CCBleDevice private constructor(private val device: RxBleDevice) : Connector() {
    private val controller = BleConnectionController(device)
    private var keepConnected: Disposable? = null

    override val ble: Connector get() = this

    /** Each connection as it is made; subscribing connects when no connection is held. */
    private val connections: Observable<RxBleConnection> = Observable.defer {
        // The lock on this instance stops two concurrent first subscribers from each creating a
        // holding subscription. The empty error handler swallows connection errors, so they reach
        // only the callers' own subscriptions.
        synchronized(this) {
            if (keepConnected == null) keepConnected = controller.bleConnectionObservable.subscribe({}, {})
        }
        controller.bleConnectionObservable
    }
    /**
     * Each read or write subscribes again through connections. When no connection is held, this
     * opens one and waits for it to be made.
     */
    private val connection: Single<RxBleConnection> = connections.firstOrError()

    /**
     * After this, the next read, write or notify subscribes again and so reconnects.
     */
    fun disconnect() {
        synchronized(this) {
            keepConnected?.dispose()
            keepConnected = null
        }
    }

    /**
     * startWithItem gives the current state at once, so a subscriber gets a value before any state
     * change happens.
     */
    override fun connected(): Observable<Boolean> = Observable
        .defer { device.observeConnectionStateChanges().startWithItem(device.connectionState) }
        .map { it == RxBleConnection.RxBleConnectionState.CONNECTED }
        .distinctUntilChanged()

    override fun connectedWebsocket(): Observable<Boolean> = Observable.just(false)

    /** A connected grill that hides its characteristics wants a bond. */
    override fun bleConnectionStatus(): Observable<BleConnectionStatus> = connected().switchMapSingle { connected ->
        if (!connected) Single.just(BleConnectionStatus.DISCONNECTED)
        else read(PelnoLioCharacteristic.Mode)
            .map { BleConnectionStatus.CONNECTED }
            .onErrorResumeNext { if (it.isNeedsBondError()) Single.just(BleConnectionStatus.NEEDS_BOND) else Single.error(it) }
    }

    override fun <T> read(characteristic: PelnoLioCharacteristic<T>): Single<T> =
        connection.flatMap { it.readCharacteristic(characteristic.uuid()) }.map { characteristic.parse(it) }

    override fun <T : Any> write(characteristic: PelnoLioCharacteristic<T>, value: T): Single<Unit> =
        connection.flatMap { it.writeCharacteristic(characteristic.uuid(), characteristic.serialize(value)) }.map { }

    /**
     * A packet must hold at least the wsId byte. For example, a packet [wsId, b1, b2] for this
     * characteristic is parsed from [b1, b2].
     */
    override fun <T> notify(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
        connection.flatMapObservable { controller.notificationObservable }
            .filter { it[0] == characteristic.wsId }
            .map { characteristic.parse(it.sliceArray(1 until it.size)) }

    override fun <T> readNotify(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
        Observable.merge(read(characteristic).toObservable(), notify(characteristic))

    /**
     * Unlike read, this reads again after every new connection. switchMapSingle drops a read still
     * pending when a newer connection arrives.
     */
    override fun <T> readPerConnection(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
        connections.switchMapSingle { it.readCharacteristic(characteristic.uuid()) }.map { characteristic.parse(it) }

    companion object {
        fun initDevice(id: String): CCBleDevice = CCBleDevice(bleClient.getBleDevice(id))
    }
}
