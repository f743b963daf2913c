/*
 * Routes a device's characteristic reads, writes and notifications through one of two Connectors,
 * preferring the websocket link and falling back to BLE. Multi wraps a BLE Connector and a
 * websocket Connector, and each operation checks the websocket's connected stream to choose a
 * path. Streaming operations merge websocket events with BLE events, and the BLE events flow only
 * while the debounced websocket state is false.
 */
package com.pelnolio.sdk

import com.pelnolio.PelnoLioCharacteristic
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import java.util.concurrent.TimeUnit

abstract class Connector {
    abstract fun <T> read(characteristic: PelnoLioCharacteristic<T>): Single<T>
    abstract fun <T> readNotify(characteristic: PelnoLioCharacteristic<T>): Observable<T>
    abstract fun connectedWebsocket(): Observable<Boolean>
    abstract fun <T> notify(characteristic: PelnoLioCharacteristic<T>): Observable<T>
    abstract fun <T : Any> write(characteristic: PelnoLioCharacteristic<T>, value: T): Single<Unit>
    abstract fun <T> readPerConnection(characteristic: PelnoLioCharacteristic<T>): Observable<T>
    abstract fun connected(): Observable<Boolean>
    abstract fun bleConnectionStatus(): Observable<BleConnectionStatus>
    /**
     * Nullable in the base type; Multi narrows it to a non-null BLE Connector.
     */
    abstract val ble: Connector?
    class Multi internal constructor(
        override val ble: Connector,
        private val ws: Connector
    ) : Connector() {

        // Milliseconds a websocket state must stay unchanged before it is acted on, so a drop and
        // reconnect within 600 ms causes no switch to BLE.
        private val websocketDebounce: Long = 600

        override fun bleConnectionStatus(): Observable<BleConnectionStatus> = ble.bleConnectionStatus()

        private val webSocketConnected
            get() = ws.connected()

        // combineLatest emits nothing until both links have emitted once, then emits true while
        // either link is up.
        override fun connected(): Observable<Boolean> =
            Observable.combineLatest(
                ble.connected(),
                ws.connected(),
                BiFunction { bleConnected, wsConnected -> bleConnected || wsConnected }
            )

        override fun connectedWebsocket(): Observable<Boolean> = ws.connected()


        override fun <T> notify(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
            Observable.merge(
                ws.notify(characteristic),
                ws.connected()
                    .debounce(websocketDebounce, TimeUnit.MILLISECONDS)
                    .switchMap {
                        // switchMap disposes the BLE subscription whenever the websocket is up, so
                        // the merged stream does not take BLE events while the websocket is
                        // connected.
                        if (it) Observable.never<T>()
                        else ble.notify(characteristic)
                    }
            )

        // Only the first debounced state is used, so the read waits at least 600 ms and keeps the
        // chosen link even if the state changes afterwards.
        override fun <T> read(characteristic: PelnoLioCharacteristic<T>): Single<T> =
            webSocketConnected
                .debounce(websocketDebounce, TimeUnit.MILLISECONDS)
                .firstOrError()
                .flatMap { webSocketConnected -> if (webSocketConnected) ws.read(characteristic) else ble.read(characteristic) }

        override fun <T> readNotify(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
            Observable.merge(
                ws.readNotify(characteristic).doOnNext {
                    // Logs each websocket event for the wifi connection status characteristic
                    // only.
                    if (characteristic is PelnoLioCharacteristic.WifiConnectionStatusC) {
                        println("SDK EVENT $it")
                    }
                },
                ws.connected()
                    .debounce(websocketDebounce, TimeUnit.MILLISECONDS)
                    .switchMap {
                        if (it) Observable.never<T>()
                        else ble.readNotify(characteristic)
                    }
            )

        override fun <T> readPerConnection(characteristic: PelnoLioCharacteristic<T>): Observable<T> =
            Observable.merge(
                ws.readPerConnection(characteristic),
                webSocketConnected
                    .debounce(websocketDebounce, TimeUnit.MILLISECONDS)
                    .switchMap {
                        if (it) Observable.never<T>()
                        else ble.readPerConnection(characteristic)
                    }
            )

        // Unlike read, this takes the first emitted state without a debounce.
        override fun <T : Any> write(characteristic: PelnoLioCharacteristic<T>, value: T): Single<Unit> =
            ws.connected().firstOrError().flatMap { webSocketConnected -> if (webSocketConnected) ws.write(characteristic, value) else ble.write(characteristic, value) }
    }
}
