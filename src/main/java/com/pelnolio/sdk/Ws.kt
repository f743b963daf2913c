/*
 * Turns a string web socket into a typed grill connection. Each incoming frame is split on "|",
 * and each piece is Base64-decoded and parsed; outgoing messages are serialized, Base64-encoded
 * and joined with "|". Writes and read requests are queued on writeSubject, which batches them in
 * 100 ms windows and sends each batch over the current socket. The socket stream is replayed and
 * ref-counted, so notify, read, write and readNotify share one connection while anything is
 * subscribed. Connection status combines the grill's reported Wi-Fi state, internet availability
 * and a 65-second message timeout.
 */
package com.pelnolio.sdk

import android.util.Base64
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.ClientWebSocketMessage
import com.pelnolio.GrillWebSocketMessage
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.parseGrillWebSocketMessage
import com.pelnolio.serialize
import com.lightningkite.lightningdb.live.WebSocketIsh
import com.lightningkite.rx.onlyWhile
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class Ws(
    private val getSocket: () -> Observable<WebSocketIsh<String, String>>,
    isInternetAvailable: Observable<Boolean>
) : Connector() {
    override val ble: Connector?
        get() = null

    override fun bleConnectionStatus(): Observable<BleConnectionStatus> = Observable.just(BleConnectionStatus.DISCONNECTED)

    /**
     * Emits when getSocket errors, so connectedObs drops to false at once instead of waiting for
     * the message timeout.
     */
    private val disconnectSender: PublishSubject<kotlin.Unit> = PublishSubject.create()

    /**
     * Wrapping in just(Unit).switchMap calls getSocket only when the stream is subscribed, and
     * replay(1).refCount() hands the latest wrapped socket to new subscribers.
     */
    private val socket = Observable.just(Unit)
        .switchMap {
            getSocket()
                .doOnNext {
                    println("Connected socket")
                }
                .doOnError {
                    disconnectSender.onNext(Unit)
                    it.printStackTrace()
                    println("Disconnected socket")
                }
        }
        .map { ws ->
            WebSocketIsh<GrillWebSocketMessage, List<ClientWebSocketMessage>>(
                messages = ws.messages.flatMap {
                    // If one piece fails to decode or parse, onErrorComplete ends that frame's
                    // inner stream, so any later pieces in the same frame are dropped while the
                    // messages stream keeps running.
                    Observable.fromIterable(it.split("|")).map {
                        it
                            .let { Base64.decode(it, Base64.NO_WRAP) }
                            .parseGrillWebSocketMessage()
                    }.doOnError { it.printStackTrace() }.onErrorComplete()
                }.doOnError { it.printStackTrace() }.onErrorComplete(),
                send = { messages ->
                    ws.send(
                        messages.joinToString("|") {
                            it.serialize()
                                .let { Base64.encodeToString(it, Base64.NO_WRAP) }
                        }
                    )
                }
            )
        }
        .replay(1)
        .refCount()

    private val writeSubject = PublishSubject.create<ClientWebSocketMessage>()

    /**
     * Runs for the object's lifetime. For example, three messages queued within one 100 ms window
     * go out as a single frame "a|b|c". Empty windows are skipped, and send errors are printed and
     * replaced with Unit so the pipeline never terminates.
     */
    init {
        writeSubject
            .buffer(100, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .flatMapSingle { values ->
                socket.firstOrError()
                    .map { ws ->
                        ws.send(values)
                        Unit
                    }
                    .doOnError { it.printStackTrace() }
                    .onErrorReturnItem(Unit)
            }
            .subscribe()
    }

    /**
     * For each socket, true requires a WEBSOCKET status from the grill, available internet and a
     * message within the last 65 seconds. Each new message restarts the timer through switchMap,
     * and startWithItem(false) gives subscribers an initial value.
     */
    private val connectedObs: Observable<Boolean> = Observable.merge(
        socket
            .delay(1, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .switchMap {
                Observable.combineLatest(
                    Observable.combineLatest(
                        readNotify(PelnoLioCharacteristic.WifiConnectionStatusC)
                            .map { it == WiFiConnectionStatus.WEBSOCKET },
                        isInternetAvailable,
                        { a, b -> a && b }
                    ),
                    it.messages.switchMap {
                        println("NEW GRILL WEB SOCKET MESSAGE: $it")
                        Observable.concat(
                            Observable.just(true),
                            Observable.just(false).delay(65_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).doOnNext {
                                println("Offline due to timeout! last message was $it")
                            }
                        )
                    },
                    { a, b -> a && b })
            },
        disconnectSender.map { false }
    ).startWithItem(false)
        .doOnNext {
            println("SDK CONNECTED: $it")
        }
        .distinctUntilChanged()
        .replay(1)
        .refCount()

    /**
     * A state must hold for 1000 ms before it is emitted. If true is followed by false 500 ms
     * later, only false comes out.
     */
    override fun connected(): Observable<Boolean> = connectedObs.debounce(1000, TimeUnit.MILLISECONDS)
    override fun connectedWebsocket(): Observable<Boolean> = connected()

    /**
     * Sends no request and only passes on values the grill pushes. Messages with null data are
     * skipped, and the cast to T is unchecked.
     */
    override fun <T> notify(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        return socket
            .switchMap { it.messages }
            .filter { it.characteristic.wsId == characteristic.wsId }
            .filter { it.data != null }
            .map { it.data as T }
            .onlyWhile(ApplicationAccess.foreground)
            .share()
    }

    /**
     * The request is queued before the reply filter subscribes, but it is sent only after the 100
     * ms batching, so the reply cannot arrive before the filter is listening. The 5000 ms timeout
     * covers both waiting for the socket and waiting for the reply.
     */
    override fun <T> read(characteristic: PelnoLioCharacteristic<T>): Single<T> {
        return socket.firstOrError()
            .flatMap {
                writeSubject.onNext(ClientWebSocketMessage(characteristic))
                it.messages
                    .filter { it.characteristic.wsId == characteristic.wsId }
                    .filter { it.data != null }
                    .map { it.data as T }
                    .firstOrError()
            }
            .timeout(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    }

    /**
     * Succeeds as soon as the message is queued, not when it is sent. Later send failures are only
     * printed.
     */
    override fun <T : Any> write(characteristic: PelnoLioCharacteristic<T>, value: T): Single<kotlin.Unit> {
        return socket.firstOrError()
            .map {
                println("Writing $value to $characteristic")
                writeSubject.onNext(ClientWebSocketMessage(characteristic, value))
                Unit
            }
    }

    /**
     * doOnSubscribe sends a fresh read request each time a new socket is subscribed. replay(1)
     * gives late subscribers the last value.
     */
    override fun <T> readNotify(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        return socket.switchMap {
            it.messages
                .filter { it.characteristic.wsId == characteristic.wsId }
                .filter { it.data != null }
                .map { it.data as T }
                .doOnSubscribe {
                    writeSubject.onNext(ClientWebSocketMessage(characteristic))
                }
        }
            .onlyWhile(ApplicationAccess.foreground)
            .replay(1)
            .refCount()
    }

    /**
     * Reads the value once for each socket connection.
     */
    override fun <T> readPerConnection(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        // switchMapSingle drops a read still pending on an old socket when a new socket arrives.
        return socket.switchMapSingle { read(characteristic).cacheStopping() }
            .onlyWhile(ApplicationAccess.foreground)
    }
}
