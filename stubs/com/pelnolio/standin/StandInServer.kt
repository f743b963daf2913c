// Stand-in for the cloud API that com.pelnolio.api.LiveApi calls, and the FAQ file: a MockWebServer on
// 127.0.0.1 that keeps what the app sends in memory and answers from it, as JSON of the project's models.
// The e-mail sign-in prints its PIN to the server's log, as a mail would carry it; a Bearer token (or the
// sockets' "jwt") names the signed-in user, 401 when missing or unknown. An old grill's migration is logged and
// sent to that grill (SimulatedOldGrill). The websocket is in LiveSockets.kt.
// Google and Apple sign-in: their login page is a plain redirect to the app's callback link with a token for
// that provider's user.
// A grill's current session that a user sets is kept as that user's cook session; its readings (CookSessionUpdate
// rows) are served at its history location. The server also records a cook while its grill (StandInServer.grill)
// cooks: when the grill leaves standby with no current session, it sets a new one on the grill, kept as the cook
// session of the grill's users; each chamber, probe or mode reading the grill reports meanwhile is recorded as a
// CookSessionUpdate carrying that value; back in standby, the grill's current session is cleared and the session ends.
package com.pelnolio.standin

import com.polidea.rxandroidble3.SimulatedGrill
import com.polidea.rxandroidble3.SimulatedOldGrill
import com.lightningkite.lightningdb.HasId
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.ModificationSerializer
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.ServerFile
import com.lightningkite.lightningdb.comparator
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.path
import com.lightningkite.lightningserver.auth.EmailPinLogin
import com.lightningkite.rx.okhttp.defaultJsonMapper
import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.FcmToken
import com.pelnolio.FirmwareInfo
import com.pelnolio.FirmwareSet
import com.pelnolio.Firmwares
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio.GrillModeType
import com.pelnolio.User
import com.pelnolio.UserCookSession
import com.pelnolio.email
import com.pelnolio.grillMode
import com.pelnolio.short
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Records of one kind by id, in the order they came; every change is told on [changes]. */
class Table<T : HasId<*>>(val serializer: KSerializer<T>) {
    private val rows = LinkedHashMap<String, T>()
    val changes = PublishSubject.create<ListChange<T>>().toSerialized()

    @Synchronized operator fun get(id: String): T? = rows[id]

    @Synchronized fun put(row: T): T = row.also { changes.onNext(ListChange(old = rows.put(row._id.toString(), row), new = row)) }

    @Synchronized fun remove(id: String): T? = rows.remove(id)?.also { changes.onNext(ListChange(old = it)) }

    @Synchronized fun all(): List<T> = rows.values.toList()

    @Synchronized fun query(query: Query<T>): List<T> = rows.values.filter { query.condition(it) }
        .let { found -> query.orderBy.comparator?.let(found::sortedWith) ?: found }.drop(query.skip).take(query.limit)
}

object StandInServer {
    private val server = MockWebServer()
    private var started = false
    private val random = SecureRandom()
    private val log = ArrayList<String>()
    private val pins = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()

    val users = Table(User.serializer())
    val grills = Table(Grill.serializer())
    val fcmTokens = Table(FcmToken.serializer())
    val cookSessions = Table(CookSession.serializer())
    val userCookSessions = Table(UserCookSession.serializer())
    val cookSessionUpdates = Table(CookSessionUpdate.serializer())
    private val tables = mapOf(
        "user" to users, "grill" to grills, "fcm-token" to fcmTokens, "cook-session" to cookSessions,
        "user-cook-session" to userCookSessions, "cook-session-update" to cookSessionUpdates,
    )

    /** The grill that "/client-socket/{grill}" relays to; none: the socket opens and stays silent. */
    @Volatile var grill: GrillLink? = SimulatedGrill

    /** Starts the server once; its base URL, http://127.0.0.1:PORT. */
    @Synchronized fun start(): String {
        if (!started) {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(request)
            }
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            started = true
            grill?.changes?.subscribe(::reported)
        }
        return "http://127.0.0.1:${server.port}"
    }

    /** Whether the grill was last seen in a mode other than standby. */
    private var cooking = false

    /** What the server does with a reading of its grill, [wsId] + value: the grill's cook, as at the file's top. */
    @Synchronized private fun reported(change: ByteArray) {
        val id = String(grill?.read(9) ?: return)
        val record = grills[id] ?: return
        val value = change.copyOfRange(1, change.size)
        if (change[0] == 1.toByte()) {
            val standby = value.grillMode.mode == GrillModeType.STANDBY
            val session = record.currentSession
            if (!standby && session == null) {
                val new = CookSession(grill = id, mode = value.grillMode).let { it.copy(history = historyOf(it)) }
                grills.put(record.copy(currentSession = keep(new, users.all().filter { id in it.grills }.map { it._id })))
            }
            if (standby && cooking && session != null) {
                grills.put(record.copy(currentSession = null))
                keep(session.copy(history = historyOf(session), end = Instant.now()), listOf())
            }
            cooking = !standby
        }
        val session = grills[id]?.currentSession ?: return
        cookSessionUpdates.put(when (change[0].toInt()) {
            1 -> CookSessionUpdate(session = session._id, grillId = id, mode = value.grillMode)
            6 -> CookSessionUpdate(session = session._id, grillId = id, chamber = value.short)
            in 16..31 -> CookSessionUpdate(session = session._id, grillId = id, probeNumber = (change[0] - 16).toByte(), probeTemp = value.short)
            else -> return
        })
    }

    /** The websocket's base URL, ws://127.0.0.1:PORT. */
    val socketUrl: String get() = start().replace("http", "ws")

    /** What the server has printed, oldest first. */
    fun log(): List<String> = synchronized(log) { log.toList() }

    private fun logLine(line: String) {
        synchronized(log) { log += line }
        println(line)
    }

    /** The user a token was given to. */
    fun userOf(token: String?): User? = token?.let(tokens::get)?.let(users::get)

    /** The app's callback link, which its manifest gives to AuthActivity. */
    const val APP_LINK = "com.pelnolio.iotgrill://auth"

    /** A new token for the user of [email], created on first use. */
    private fun tokenFor(email: String): String {
        val user = users.query(Query(path<User>().email eq email)).firstOrNull()
            ?: users.put(User(email = email, name = "", phoneNumber = "", createdAt = Instant.now()))
        return UUID.randomUUID().toString().also { tokens[it] = user._id.toString() }
    }

    private fun <T> json(serializer: KSerializer<T>, value: T) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(defaultJsonMapper.encodeToString(serializer, value))

    private fun status(code: Int) = MockResponse().setResponseCode(code)

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val body = request.body.readUtf8()
        // the multiplexed websocket: at socketUrl + "?path=multiplex" and, for the client socket, at socketUrl
        if (url.encodedPath == "/") return MockResponse().withWebSocketUpgrade(MultiplexListener())
        when ("${request.method} ${url.encodedPath}") {
            "POST /auth/login-email" -> {
                val email = defaultJsonMapper.decodeFromString(String.serializer(), body)
                val pin = "%06d".format(random.nextInt(1_000_000))
                pins[email] = pin
                logLine("PIN for $email: $pin")
                return status(200)
            }
            "POST /auth/login-email-pin" -> {
                val login = defaultJsonMapper.decodeFromString(EmailPinLogin.serializer(), body)
                if (pins[login.email] != login.pin) return status(400)
                pins.remove(login.email)
                return json(String.serializer(), tokenFor(login.email))
            }
            "GET /auth/oauth/google/login", "GET /auth/oauth/apple/login" ->
                return status(302).setHeader("Location", "$APP_LINK?jwt=" + tokenFor("${url.pathSegments[2]}-user@example.com"))
            "GET /firmwares" -> return json(Firmwares.serializer(), firmwares)
            "POST /migrate-old-grill" -> {
                val mac = defaultJsonMapper.decodeFromString(String.serializer(), body)
                logLine("Migrate old grill $mac")
                SimulatedOldGrill.update(mac)
                return status(200)
            }
            "GET /faq/faqs.json" -> return MockResponse().setHeader("Content-Type", "application/json").setBody(FAQ)
            // a session's history file, where its CookSession.history points: its readings in time order
            "GET /cook-session/${url.pathSegments.getOrNull(1)}/history" -> return json(ListSerializer(CookSessionUpdate.serializer()),
                cookSessionUpdates.all().filter { it.session.toString() == url.pathSegments[1] }.sortedBy { it.time })
        }
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        val user = userOf(token) ?: return status(401)
        return when ("${request.method} ${url.encodedPath}") {
            "GET /auth/self" -> json(User.serializer(), user)
            "GET /auth/refresh-token" -> json(String.serializer(), token!!)
            "GET /user/test-notification" -> status(200).also { logLine("Test notification for ${user.email}") }
            "POST /grill/rest/claim" -> {
                val claim = defaultJsonMapper.decodeFromString(GrillClaim.serializer(), body)
                users.put(user.copy(grills = user.grills + claim.grill))
                json(Grill.serializer(), grills[claim.grill] ?: grills.put(Grill(claim.grill, isOnline = grill != null, users = setOf(user._id), userEmails = setOf(user.email))))
            }
            else -> url.pathSegments.takeIf { it.size == 3 && it[1] == "rest" }
                ?.let { (kind, _, id) -> tables[kind]?.rest(request.method!!, id, body)?.also { kept(user, "${request.method} $kind", id) } }
                ?: status(404)
        }
    }

    /**
     * What the server keeps beside a stored change: a grill's current session set by a user is kept as a cook session
     * (its history at the server) linked to that user; the links hold a cook session as it changes and go with it.
     */
    private fun kept(user: User, change: String, id: String) {
        when (change) {
            "PATCH grill" -> grills[id]?.currentSession?.let { keep(it.copy(history = historyOf(it)), listOf(user._id)) }
            "PATCH cook-session" -> cookSessions[id]?.let { keep(it, listOf()) }
            "DELETE cook-session" -> userCookSessions.all().filter { it.cookSession._id.toString() == id }.forEach { userCookSessions.remove(it._id.toString()) }
        }
    }

    private fun historyOf(session: CookSession) = ServerFile("${start()}/cook-session/${session._id}/history")

    /** Stores [session] as a cook session and links it to [users]; the links it has already are given the session as it is now. */
    private fun keep(session: CookSession, users: List<UUID>): CookSession {
        cookSessions.put(session)
        val links = userCookSessions.all().filter { it.cookSession._id == session._id }
        links.forEach { userCookSessions.put(it.copy(cookSession = session)) }
        users.filter { user -> links.none { it.user == user } }.forEach { userCookSessions.put(UserCookSession(user = it, cookSession = session)) }
        return session
    }

    /** The REST calls on one kind of record: query, detail, modify, upsert, delete. */
    private fun <T : HasId<*>> Table<T>.rest(method: String, id: String, body: String): MockResponse = when {
        method == "POST" && id == "query" ->
            json(ListSerializer(serializer), query(defaultJsonMapper.decodeFromString(Query.serializer(serializer), body)))
        method == "GET" -> get(id)?.let { json(serializer, it) } ?: status(404)
        method == "PATCH" -> get(id)?.let {
            json(serializer, put(defaultJsonMapper.decodeFromString(ModificationSerializer(serializer), body)(it)))
        } ?: status(404)
        method == "POST" -> json(serializer, put(defaultJsonMapper.decodeFromString(serializer, body)))
        method == "DELETE" -> remove(id)?.let { status(200) } ?: status(404)
        else -> status(405)
    }

    /** The builds for the simulated grill (model CDLX): of each, one newer than it runs. */
    private val firmwares = Firmwares(
        esp = FirmwareSet(mapOf("" to FirmwareInfo("esp/v2.2.0.bin", listOf(2, 2, 0))),
            listOf(FirmwareInfo("esp/v2.1.0.bin", listOf(2, 1, 0)), FirmwareInfo("esp/v2.2.0.bin", listOf(2, 2, 0)))),
        stm = mapOf("CDLX" to FirmwareSet(mapOf("" to FirmwareInfo("stm/CDLX-v1.5.0.bin", listOf(1, 5, 0))),
            listOf(FirmwareInfo("stm/CDLX-v1.4.2.bin", listOf(1, 4, 2)), FirmwareInfo("stm/CDLX-v1.5.0.bin", listOf(1, 5, 0))))),
    )

    /** The FAQ file, in the shape of com.pelnolio.iotconnect.data.FaqData. */
    private const val FAQ = """{"status":"ok","data":[
{"id":1,"question":"How do I connect my grill to Wi-Fi?","answer":"Turn the grill on, open Connect Grill, choose your grill, then your Wi-Fi network, and enter its password.","links":null},
{"id":2,"question":"Why does my grill show as offline?","answer":"The grill reaches the app through your Wi-Fi. Check that the grill is on and in range of your router.","links":[]},
{"id":3,"question":"How often should I clean my grill?","answer":"Empty the ash from the fire pot every few cooks.","links":[{"text":"How to clean your pellet grill","url":"https://www.grillmaker.example/blog/how-to-clean-your-pellet-grill/"}]}
]}"""
}
