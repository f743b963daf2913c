/*
 * Implements Api's sub-APIs against a live server over HTTP and websockets. Each nested Live*Api
 * class receives the same httpUrl and socketUrl, and each REST method turns its arguments into one
 * HttpClient.call: the path is appended to httpUrl, request bodies are JSON text produced by
 * defaultJsonMapper, and the response is either decoded with readJson into the declared type or
 * dropped with discard. Calls that need a signed-in user put the token in an Authorization header
 * as "Bearer <token>". The two watch methods make no HTTP call; they open a multiplexed socket at
 * socketUrl and select a REST path on it. Apart from the two URLs, no state is kept between calls.
 */
package com.pelnolio.api

import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.FcmToken
import com.pelnolio.Firmwares
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio.User
import com.pelnolio.UserCookSession
import com.lightningkite.lightningdb.ListChange
import com.lightningkite.lightningdb.Modification
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.live.WebSocketIsh
import com.lightningkite.lightningdb.live.multiplexedSocket
import com.lightningkite.lightningserver.auth.EmailPinLogin
import com.lightningkite.rx.okhttp.HttpClient
import com.lightningkite.rx.okhttp.JSON
import com.lightningkite.rx.okhttp.defaultJsonMapper
import com.lightningkite.rx.okhttp.discard
import com.lightningkite.rx.okhttp.readJson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every nested client is built once, when LiveApi is constructed, from the same two constructor
 * URLs. Each path is joined to httpUrl by plain string concatenation, so a trailing slash on
 * httpUrl would put a double slash in every request URL.
 */
class LiveApi(
    val httpUrl: String,
    val socketUrl: String
) : Api {
    override val dailyTotals: Api.DailyTotalsApi = LiveDailyTotalsApi(httpUrl, socketUrl)
    class LiveDailyTotalsApi(val httpUrl: String, val socketUrl: String) : Api.DailyTotalsApi

    override val grill: Api.GrillApi = LiveGrillApi(httpUrl, socketUrl)
    class LiveGrillApi(val httpUrl: String, val socketUrl: String) : Api.GrillApi {
        // The GrillClaim is serialized into the POST body, and the value returned is the Grill
        // decoded from the response, not the input.
        override fun claimGrill(
            userToken: String,
            input: GrillClaim
        ): Single<Grill> {
            return HttpClient.call(
                (httpUrl + "/grill/rest/claim"),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<Grill>()
        }
        // The id is appended unchanged as the last path segment, so an id of abc requests httpUrl
        // + "/grill/rest/abc".
        override fun detail(userToken: String, id: String): Single<Grill> {
            return HttpClient.call(
                (httpUrl + "/grill/rest/" + id),
                "GET",
                mapOf("Authorization" to "Bearer $userToken")
            ).readJson<Grill>()
        }
        // The PATCH body is a serialized Modification<Grill> describing the change, not a whole
        // Grill. The response body is decoded as the resulting Grill.
        override fun modify(
            userToken: String,
            id: String,
            input: Modification<Grill>
        ): Single<Grill> {
            return HttpClient.call(
                (httpUrl + "/grill/rest/" + id),
                "PATCH",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<Grill>()
        }
        // The Query<Grill> filter is sent as a JSON POST body to the fixed "/query" path, and the
        // reply is decoded as a list of Grill.
        override fun query(
            userToken: String,
            input: Query<Grill>
        ): Single<List<Grill>> {
            return HttpClient.call(
                (httpUrl + "/grill/rest/query"),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<List<Grill>>()
        }
        // The two serializers are passed in the same order as the WebSocketIsh type arguments,
        // first ListChange<Grill> and then Query<Grill>. Swapping them would pair each serializer
        // with the wrong message type.
        override fun watch(userToken: String): Observable<WebSocketIsh<ListChange<Grill>, Query<Grill>>> {
            // The token travels as the "jwt" query parameter of the multiplexed socket.
            return multiplexedSocket(
                socketUrl + "?path=multiplex",
                "/grill/rest",
                mapOf("jwt" to listOf(userToken)),
                serializer<ListChange<Grill>>(),
                serializer<Query<Grill>>()
            )
        }
    }

    override val auth: Api.AuthApi = LiveAuthApi(httpUrl, socketUrl)
    /**
     * emailLoginLink and emailPINLogin send no Authorization header and take no userToken
     * parameter. getSelf and refreshToken send the token as a bearer header.
     */
    class LiveAuthApi(val httpUrl: String, val socketUrl: String) : Api.AuthApi {
        // The String input is JSON-encoded as a string literal, so an input of abc is sent as the
        // body "abc" with its quotes. body is passed by name because no headers argument is given.
        override fun emailLoginLink(input: String): Single<Unit> {
            return HttpClient.call(
                (httpUrl + "/auth/login-email"),
                "POST",
                body = defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).discard()
        }
        // The whole EmailPinLogin is serialized into the body. The reply is read as a JSON string,
        // so the returned value has no surrounding quotes.
        override fun emailPINLogin(input: EmailPinLogin): Single<String> {
            return HttpClient.call(
                (httpUrl + "/auth/login-email-pin"),
                "POST",
                body = defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<String>()
        }
        override fun getSelf(userToken: String): Single<User> {
            return HttpClient.call(
                (httpUrl + "/auth/self"),
                "GET",
                mapOf("Authorization" to "Bearer $userToken")
            ).readJson<User>()
        }
        // Authenticates with the current token and decodes a String from the reply. The result is
        // only returned; nothing here stores it or replaces userToken.
        override fun refreshToken(userToken: String): Single<String> {
            return HttpClient.call(
                (httpUrl + "/auth/refresh-token"),
                "GET",
                mapOf("Authorization" to "Bearer $userToken")
            ).readJson<String>()
        }
    }

    override val user: Api.UserApi = LiveUserApi(httpUrl, socketUrl)
    /**
     * Users are addressed by UUID rather than String. UUID.toString supplies the hyphenated form
     * that goes into the path.
     */
    class LiveUserApi(val httpUrl: String, val socketUrl: String) : Api.UserApi {
        // discard() turns the reply into Single<Unit>, so callers learn only whether the call
        // succeeded or failed, not what the server sent back.
        override fun delete(userToken: String, id: UUID): Single<Unit> {
            return HttpClient.call(
                (httpUrl + "/user/rest/" + id),
                "DELETE",
                mapOf("Authorization" to "Bearer $userToken")
            ).discard()
        }
        override fun modify(
            userToken: String,
            id: UUID,
            input: Modification<User>
        ): Single<User> {
            return HttpClient.call(
                (httpUrl + "/user/rest/" + id),
                "PATCH",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<User>()
        }
    }

    override val fcmToken: Api.FcmTokenApi = LiveFcmTokenApi(httpUrl, socketUrl)
    /**
     * FCM token ids are plain Strings appended to "/fcm-token/rest/". The same id path serves both
     * delete and upsert.
     */
    class LiveFcmTokenApi(val httpUrl: String, val socketUrl: String) : Api.FcmTokenApi {
        override fun delete(userToken: String, id: String): Single<Unit> {
            return HttpClient.call(
                (httpUrl + "/fcm-token/rest/" + id),
                "DELETE",
                mapOf("Authorization" to "Bearer $userToken")
            ).discard()
        }
        override fun query(
            userToken: String,
            input: Query<FcmToken>
        ): Single<List<FcmToken>> {
            return HttpClient.call(
                (httpUrl + "/fcm-token/rest/query"),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<List<FcmToken>>()
        }
        // Uses POST to the same "/fcm-token/rest/{id}" path that delete calls with DELETE, so the
        // HTTP method alone tells the two apart. The full FcmToken is the body, and the stored
        // token is decoded from the reply.
        override fun upsert(
            userToken: String,
            id: String,
            input: FcmToken
        ): Single<FcmToken> {
            return HttpClient.call(
                (httpUrl + "/fcm-token/rest/" + id),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<FcmToken>()
        }
    }

    override val cookSession: Api.CookSessionApi = LiveCookSessionApi(httpUrl, socketUrl)
    /**
     * Unlike LiveGrillApi, this client has no query or watch, only id-based delete, detail and
     * modify, with UUID ids.
     */
    class LiveCookSessionApi(val httpUrl: String, val socketUrl: String) : Api.CookSessionApi {
        override fun delete(userToken: String, id: UUID): Single<Unit> {
            return HttpClient.call(
                (httpUrl + "/cook-session/rest/" + id),
                "DELETE",
                mapOf("Authorization" to "Bearer $userToken")
            ).discard()
        }
        override fun detail(userToken: String, id: UUID): Single<CookSession> {
            return HttpClient.call(
                (httpUrl + "/cook-session/rest/" + id),
                "GET",
                mapOf("Authorization" to "Bearer $userToken")
            ).readJson<CookSession>()
        }
        // As with grills, the body is a Modification<CookSession> rather than a full session. The
        // decoded reply is the session as returned by the server.
        override fun modify(
            userToken: String,
            id: UUID,
            input: Modification<CookSession>
        ): Single<CookSession> {
            return HttpClient.call(
                (httpUrl + "/cook-session/rest/" + id),
                "PATCH",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<CookSession>()
        }
    }

    override val userCookSession: Api.UserCookSessionApi = LiveUserCookSessionApi(httpUrl, socketUrl)
    /**
     * Only query is offered here, so user cook sessions are read through a POST filter and never
     * addressed by id.
     */
    class LiveUserCookSessionApi(val httpUrl: String, val socketUrl: String) : Api.UserCookSessionApi {
        override fun query(
            userToken: String,
            input: Query<UserCookSession>
        ): Single<List<UserCookSession>> {
            return HttpClient.call(
                (httpUrl + "/user-cook-session/rest/query"),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<List<UserCookSession>>()
        }
    }

    override val grillModel: Api.GrillModelApi = LiveGrillModelApi(httpUrl, socketUrl)
    class LiveGrillModelApi(val httpUrl: String, val socketUrl: String) : Api.GrillModelApi {
    }
    override val cookSessionUpdate: Api.CookSessionUpdateApi = LiveCookSessionUpdateApi(httpUrl, socketUrl)
    /**
     * query fetches a one-off list, while watch opens a socket stream on the same
     * "/cook-session-update/rest" base path used by the REST query.
     */
    class LiveCookSessionUpdateApi(val httpUrl: String, val socketUrl: String) : Api.CookSessionUpdateApi {
        override fun query(
            userToken: String,
            input: Query<CookSessionUpdate>
        ): Single<List<CookSessionUpdate>> {
            return HttpClient.call(
                (httpUrl + "/cook-session-update/rest/query"),
                "POST",
                mapOf("Authorization" to "Bearer $userToken"),
                defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
            ).readJson<List<CookSessionUpdate>>()
        }
        // The serializer order matches the WebSocketIsh type arguments, first
        // ListChange<CookSessionUpdate> and then Query<CookSessionUpdate>.
        override fun watch(userToken: String): Observable<WebSocketIsh<ListChange<CookSessionUpdate>, Query<CookSessionUpdate>>> {
            // The token travels as the "jwt" query parameter of the multiplexed socket.
            return multiplexedSocket(
                socketUrl + "?path=multiplex",
                "/cook-session-update/rest",
                mapOf("jwt" to listOf(userToken)),
                serializer<ListChange<CookSessionUpdate>>(),
                serializer<Query<CookSessionUpdate>>()
            )
        }
    }

    /**
     * The getter sends no Authorization header. Every read of the property runs get() again and
     * builds a new Single from a new HttpClient.call, so nothing is cached between reads.
     */
    override val firmwares: Single<Firmwares>
        get() = HttpClient.call(
            (httpUrl + "/firmwares"),
            "GET"
        ).readJson<Firmwares>()

    /**
     * Sent without a token, like emailLoginLink. The String input becomes a quoted JSON string
     * body, and any reply content is discarded.
     */
    override fun migrateOldGrill(input: String): Single<Unit> {
        return HttpClient.call(
            (httpUrl + "/migrate-old-grill"),
            "POST",
            body = defaultJsonMapper.encodeToString(input).toRequestBody(MediaType.JSON)
        ).discard()
    }

    /**
     * Sends a GET with the bearer token and discards the reply, so only success or failure reaches
     * the caller.
     */
    override fun testNotification(userToken: String): Single<Unit> {
        return HttpClient.call(
            (httpUrl + "/user/test-notification"),
            "GET",
            mapOf("Authorization" to "Bearer $userToken")
        ).discard()
    }
}
