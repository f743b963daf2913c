/*
 * Checks LiveApi's wire behaviour against an okhttp MockWebServer. REST calls must send the right
 * method, path, bearer token and JSON body and must decode the answer. watch must open the
 * multiplex socket and take its list from the server's answer to the query it sent. The server
 * answers in enqueue order, and takeRequest returns requests in the order they were sent, so each
 * call is paired with a response and a request by position.
 */
package com.pelnolio.api

import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.live.MultiplexMessage
import com.lightningkite.lightningdb.live.filter
import com.lightningkite.lightningdb.modification
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.okhttp.HttpResponseException
import com.lightningkite.rx.okhttp.defaultJsonMapper
import com.pelnolio.Grill
import com.pelnolio._id
import com.pelnolio.name
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.TimeUnit

class LiveApiTest {
    private val server = MockWebServer()
    /**
     * The trailing slash is trimmed so that paths such as /grill/rest join without a double slash.
     * The socket URL is the same address with http swapped for ws.
     */
    private val base = server.url("/").toString().trimEnd('/')
    private val api = LiveApi(base, base.replace("http", "ws"))

    @After
    fun stop() = server.shutdown()

    @Test
    fun restCallsSendPathTokenAndBodyAndReadTheAnswer() {
        // Three responses for the three calls, in call order. The unknown extra field is ignored
        // when decoding, since the result equals a Grill without it.
        server.enqueue(MockResponse().setBody("""{"_id":"AA:BB","name":"Patio","isOnline":true,"extra":1}"""))
        server.enqueue(MockResponse())
        server.enqueue(MockResponse().setResponseCode(404))

        assertEquals(Grill("AA:BB", name = "Patio", isOnline = true), api.grill.detail("tok", "AA:BB").blockingGet())
        api.auth.emailLoginLink("cook@example.com").blockingGet()
        // A 404 reaches the caller as an HttpResponseException error, not as a value.
        api.grill.modify("tok", "AA:BB", modification { it.name assign "Deck" }).test().await()
            .assertError { it is HttpResponseException && it.response.code == 404 }

        server.takeRequest().run {
            assertEquals("GET /grill/rest/AA:BB", "$method $path")
            assertEquals("Bearer tok", getHeader("Authorization"))
        }
        server.takeRequest().run {
            // The login request sends the address as a bare JSON string and carries no
            // Authorization header.
            assertEquals("POST /auth/login-email \"cook@example.com\"", "$method $path ${body.readUtf8()}")
            assertNull(getHeader("Authorization"))
        }
        server.takeRequest().run {
            // A modification is sent as a list of path and value pairs.
            assertEquals("""PATCH [{"path":["name"],"value":"Deck"}]""", "$method ${body.readUtf8()}")
        }
    }

    @Test
    fun watchedGrillsComeOverTheMultiplexedSocketAsTheSentQuerySelects() {
        val grills = listOf(Grill("A1"), Grill("B2", name = "Deck"))
        var opened: MultiplexMessage? = null
        // a server that opens the channel and answers a query with the grills its condition accepts
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            // Answering the close handshake lets the socket shut down when the test ends.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = defaultJsonMapper.decodeFromString<MultiplexMessage>(text)
                if (message.start) opened = message
                val answer = message.data?.let { defaultJsonMapper.decodeFromString<Query<Grill>>(it) }
                    ?.let { query -> defaultJsonMapper.encodeToString(ListChange(grills.filter { query.condition(it) })) }
                // A message that neither starts a channel nor carries a query gets no reply. A
                // start is echoed on the same channel so the client sees the channel open.
                if (message.start || answer != null) {
                    webSocket.send(defaultJsonMapper.encodeToString(MultiplexMessage(message.channel, start = message.start, data = answer)))
                }
            }
        }))

        // Only lists that the B2 query accepts pass the filter.
        val seen = api.grill.watch("tok").filter(Query(path<Grill>()._id eq "B2")).timeout(5, TimeUnit.SECONDS).blockingFirst()

        assertEquals(listOf(grills[1]), seen)
        assertEquals("/?path=multiplex", server.takeRequest().path)
        // The start message carries the REST path, and the token as a jwt query parameter instead
        // of a header.
        assertEquals("/grill/rest" to mapOf("jwt" to listOf("tok")), opened!!.path to opened!!.queryParams)
    }
}
