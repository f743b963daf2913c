// Stand-in for com.lightningkite.rx.okhttp (not served by any registry): the HTTP calls, JSON mapper and
// response helpers the project calls, on real OkHttp and kotlinx-serialization.
package com.lightningkite.rx.okhttp

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.time.Instant
import java.util.UUID

object HttpClient {
    val client: OkHttpClient = OkHttpClient()
    /** Where the requests run. */
    var ioScheduler: Scheduler = Schedulers.io()
    /** Where the responses are delivered; null: on the request's thread. */
    var responseScheduler: Scheduler? = null

    /** Sends the request; emits the response, whatever its code, with its body already read. */
    fun call(url: String, method: String = "GET", headers: Map<String, String> = mapOf(), body: RequestBody? = null): Single<Response> =
        Single.fromCallable {
            val request = Request.Builder().url(url).method(method, body).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
            client.newCall(request).execute().use { it.newBuilder().body(it.body!!.bytes().toResponseBody(it.body!!.contentType())).build() }
        }.subscribeOn(ioScheduler).let { single -> responseScheduler?.let { single.observeOn(it) } ?: single }
}

/** A response whose code is not 2xx. */
class HttpResponseException(val response: Response) : Exception("HTTP ${response.code} ${response.message}")

val MediaType.Companion.JSON: MediaType get() = "application/json; charset=utf-8".toMediaType()

private class StringFormSerializer<T>(name: String, val write: (T) -> String, val read: (String) -> T) : KSerializer<T> {
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(write(value))
    override fun deserialize(decoder: Decoder): T = read(decoder.decodeString())
}

/** The JSON of the API: UUIDs and instants as strings, unknown keys skipped, defaults written. */
private val contextualTypes = SerializersModule {
    contextual(UUID::class, StringFormSerializer("java.util.UUID", UUID::toString, UUID::fromString))
    contextual(Instant::class, StringFormSerializer("java.time.Instant", Instant::toString, Instant::parse))
}

/** The JSON settings of every call; one the app sets keeps the UUID and instant forms. */
var defaultJsonMapper: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    serializersModule = contextualTypes
}
    set(value) {
        field = Json(value) { serializersModule = contextualTypes }
    }

/** The body read as JSON of [T]; a code other than 2xx fails with [HttpResponseException]. */
inline fun <reified T : Any> Response.readJson(): Single<T> = Single.fromCallable {
    if (!isSuccessful) throw HttpResponseException(this)
    defaultJsonMapper.decodeFromString<T>(body!!.string())
}

inline fun <reified T : Any> Single<Response>.readJson(): Single<T> = flatMap { it.readJson<T>() }

/** Drops the body; a code other than 2xx fails with [HttpResponseException]. */
fun Single<Response>.discard(): Single<Unit> = map { if (!it.isSuccessful) throw HttpResponseException(it) }
