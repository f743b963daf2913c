// Part of the cloud API stand-in (StandInServer): its multiplexed websocket, frames as at the top of
// stubs/com/lightningkite/lightningdb/live/Sockets.kt. A channel opens for a known "jwt". On "/grill/rest" and
// "/cook-session-update/rest" each Query sent is answered with the whole list it selects, then with a
// ListChange for every change of the store that touches it. "/client-socket/{grill}" relays the app's frames
// (Base64 joined by "|": [wsId, 0] reads, [wsId, 2, value…] writes) to StandInServer.grill and sends back
// read values as [wsId, 4, value…] and the grill's changes as [wsId, 1, value…].
package com.pelnolio.standin

import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.live.MultiplexMessage
import com.lightningkite.rx.okhttp.defaultJsonMapper
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

/** An open channel: what it does with data that comes, and what it holds until it ends. */
private class Channel(val held: Disposable, val receive: (String) -> Unit)

internal class MultiplexListener : WebSocketListener() {
    private val channels = ConcurrentHashMap<String, Channel>()

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = defaultJsonMapper.decodeFromString(MultiplexMessage.serializer(), text)
        val reply = { it: MultiplexMessage -> webSocket.send(defaultJsonMapper.encodeToString(MultiplexMessage.serializer(), it)); Unit }
        val send = { data: String -> reply(MultiplexMessage(message.channel, data = data)) }
        when {
            message.start -> {
                val user = StandInServer.userOf(message.queryParams?.get("jwt")?.firstOrNull())
                val path = message.path.orEmpty()
                val channel = when {
                    user == null -> null
                    path == "/grill/rest" -> StandInServer.grills.live(send)
                    path == "/cook-session-update/rest" -> StandInServer.cookSessionUpdates.live(send)
                    path.startsWith("/client-socket/") -> relay(send)
                    else -> null
                }
                if (channel == null) reply(MultiplexMessage(message.channel, end = true))
                else {
                    channels[message.channel] = channel
                    reply(MultiplexMessage(message.channel, start = true))
                }
            }
            message.end -> channels.remove(message.channel)?.held?.dispose()
            message.data != null -> channels[message.channel]?.receive?.invoke(message.data!!)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
        closed()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) = closed()

    private fun closed() = channels.keys.forEach { channels.remove(it)?.held?.dispose() }
}

/** Each Query that comes replaces the one followed before. */
private fun <T : HasId<*>> Table<T>.live(send: (String) -> Unit): Channel {
    val following = SerialDisposable()
    val changeSerializer = ListChange.serializer(serializer)
    return Channel(following) { data ->
        val query = defaultJsonMapper.decodeFromString(Query.serializer(serializer), data)
        following.set(changes.subscribe { change ->
            val seen = ListChange(old = change.old?.takeIf { query.condition(it) }, new = change.new?.takeIf { query.condition(it) })
            if (seen.old != null || seen.new != null) send(defaultJsonMapper.encodeToString(changeSerializer, seen))
        })
        send(defaultJsonMapper.encodeToString(changeSerializer, ListChange(wholeList = query(query))))
    }
}

private fun relay(send: (String) -> Unit): Channel {
    val grill = StandInServer.grill ?: return Channel(EmptyDisposable.INSTANCE) {}
    val frame = { wsId: Byte, flag: Byte, value: ByteArray -> send(Base64.getEncoder().encodeToString(byteArrayOf(wsId, flag) + value)) }
    val changes = grill.changes.subscribe { frame(it[0], 1, it.copyOfRange(1, it.size)) }
    return Channel(changes) { data ->
        data.split("|").forEach { part ->
            // what is no frame (the troubleshooting screen's "Ping") or names no characteristic is dropped
            runCatching {
                val bytes = Base64.getDecoder().decode(part)
                when (bytes[1].toInt()) {
                    0 -> frame(bytes[0], 4, grill.read(bytes[0]))
                    2 -> grill.write(bytes[0], bytes.copyOfRange(2, bytes.size))
                }
            }
        }
    }
}
