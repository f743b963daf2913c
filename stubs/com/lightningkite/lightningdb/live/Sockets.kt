// Stand-in for com.lightningkite.lightningdb.live (not served by any registry): the live sockets the project
// calls, on OkHttp's WebSocket. All channels to one URL share one websocket; each frame on it is a
// JSON MultiplexMessage. A channel opens with {channel, path, queryParams, start: true}, the server
// answers {channel, start: true}, then both sides send {channel, data}; {channel, end: true} closes it.
package com.lightningkite.lightningdb.live

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.comparator
import com.lightningkite.rx.okhttp.HttpClient
import com.lightningkite.rx.okhttp.defaultJsonMapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Optional
import java.util.UUID

/** A live two-way link: what arrives, and how to send. */
class WebSocketIsh<IN : Any, OUT>(val messages: Observable<IN>, val send: (OUT) -> Unit)

@Serializable
data class MultiplexMessage(
    val channel: String,
    val path: String? = null,
    val queryParams: Map<String, List<String>>? = null,
    val start: Boolean = false,
    val end: Boolean = false,
    val data: String? = null,
)

private class SharedSocket(val socket: WebSocket, val frames: Observable<MultiplexMessage>)

private val sockets = HashMap<String, Observable<SharedSocket>>()

/** One websocket per URL while anyone listens; fails when it fails, completes when the server closes it. */
private fun sharedSocket(url: String): Observable<SharedSocket> = synchronized(sockets) {
    sockets.getOrPut(url) {
        Observable.create<SharedSocket> { emitter ->
            val frames = PublishSubject.create<MultiplexMessage>()
            val socket = HttpClient.client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) = emitter.onNext(SharedSocket(webSocket, frames))
                override fun onMessage(webSocket: WebSocket, text: String) = frames.onNext(defaultJsonMapper.decodeFromString(text))
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { frames.onComplete(); emitter.onComplete() }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { frames.onError(t); emitter.tryOnError(t) }
            })
            emitter.setCancellable { socket.close(1000, null) }
        }.replay(1).refCount()
    }
}

/** A channel to [path] over the multiplexed websocket at [url]; emits once the server has opened it. */
fun multiplexedSocketRaw(url: String, path: String, queryParams: Map<String, List<String>> = mapOf()): Observable<WebSocketIsh<String, String>> =
    sharedSocket(url).switchMap { shared ->
        val channel = UUID.randomUUID().toString()
        val send = { message: MultiplexMessage -> shared.socket.send(defaultJsonMapper.encodeToString(message)) }
        val mine = shared.frames.filter { it.channel == channel }.takeUntil { it.end }
        Observable.merge(
            mine.filter { it.start }.take(1).map {
                WebSocketIsh<String, String>(mine.mapOptional { Optional.ofNullable(it.data) }) { send(MultiplexMessage(channel, data = it)) }
            },
            Completable.fromAction { send(MultiplexMessage(channel, path, queryParams, start = true)) }.toObservable()
        ).doOnDispose { send(MultiplexMessage(channel, end = true)) }
    }

/** [multiplexedSocketRaw] with messages as JSON of [IN] and [OUT]. */
fun <IN : Any, OUT> multiplexedSocket(
    url: String,
    path: String,
    queryParams: Map<String, List<String>>,
    inSerializer: KSerializer<IN>,
    outSerializer: KSerializer<OUT>,
): Observable<WebSocketIsh<IN, OUT>> = multiplexedSocketRaw(url, path, queryParams).map { raw ->
    WebSocketIsh<IN, OUT>(raw.messages.map { defaultJsonMapper.decodeFromString(inSerializer, it) }) {
        raw.send(defaultJsonMapper.encodeToString(outSerializer, it))
    }
}

/** The current list: a whole list replaces it, a change drops [ListChange.old] and puts [ListChange.new]. */
fun <T : HasId<*>> Observable<ListChange<T>>.toListObservable(ordering: Comparator<T>): Observable<List<T>> =
    scan(listOf<T>()) { list, change ->
        (change.wholeList ?: (list.filter { it._id != change.old?._id && it._id != change.new?._id } + listOfNotNull(change.new)))
            .sortedWith(ordering)
    }.skip(1)

/** Sends [query] on every new socket and follows the list it selects. */
fun <T : HasId<*>> Observable<WebSocketIsh<ListChange<T>, Query<T>>>.filter(query: Query<T>): Observable<List<T>> =
    switchMap { it.send(query); it.messages }
        // without an order asked for, arrival order stands (sortedWith is stable)
        .toListObservable(query.orderBy.comparator ?: Comparator { _, _ -> 0 })
