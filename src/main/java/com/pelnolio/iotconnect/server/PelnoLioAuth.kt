/*
 * Implements CCAuthentication over SharedPreferences and an auth API, treating the stored token as
 * the source of the current session. authToken changes only in setAuthToken, which builds a
 * UserSession from the token, or an empty value, and pushes it to every live subscriber of
 * observeSession. Each subscriber is tracked in the emitters map under a random id until it is
 * disposed. The init block keeps one permanent subscription, so currentSession is filled at
 * construction. currentUser caches the profile for getUser until logout clears it or an update
 * replaces it.
 */
package com.pelnolio.iotconnect.server

import com.pelnolio.iotconnect.BuildConfig
import android.content.SharedPreferences
import com.pelnolio.User
import com.pelnolio.api.Api
import com.pelnolio.api.LiveApi
import com.pelnolio.api.UserSession
import com.pelnolio.name
import com.pelnolio.newsletter
import com.pelnolio.termsAccepted
import com.pelnolio.iotconnect.mapValue
import logging.CrashLogger
import com.lightningkite.lightningdb.ModificationBuilder
import com.lightningkite.lightningdb.path
import com.lightningkite.lightningserver.auth.EmailPinLogin
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.time.Instant
import java.util.Optional
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PelnoLioAuth(
    private val prefs: SharedPreferences,
    private val authApi: Api.AuthApi,
) : CCAuthentication {
    /**
     * Cached profile; getUser returns it without a network call when it is non-null. It is set by
     * updateCachedUser and acceptTermsAndConditions and cleared by logout.
     */
    var currentUser: User? = null

    private val apiFactory = object {
        // This is a getter, so each access builds a new LiveApi, and every session that
        // initSessionOptional creates gets its own instance.
        val api: Api
            get() = LiveApi(BuildConfig.GRILL_API_URL, BuildConfig.GRILL_SOCKET_URL)
    }
    private var authToken: Optional<String> = Optional.empty()


    /**
     * A concurrent map, so entries can be added or removed while emitSessionUpdate iterates over
     * its values.
     */
    private val emitters = ConcurrentHashMap<String, ObservableEmitter<Optional<UserSession>>>()

    override var currentSession: Optional<UserSession> = Optional.empty()

    // ESP firmware file returned when no session is available
    private val minimumSafeEsp = "cc/v4.0.0cc.bin"

    private val sessionOnSubscribe = ObservableOnSubscribe<Optional<UserSession>> { emitter: ObservableEmitter<Optional<UserSession>> ->
        onSessionSubscribe(emitter)
    }


    /**
     * Cold observable: every subscription runs onSessionSubscribe, which re-reads the stored token
     * and registers a new emitter.
     */
    override val observeSession: Observable<Optional<UserSession>> = Observable.create(sessionOnSubscribe)

    /**
     * This block must stay after the properties above. Subscribing here runs onSessionSubscribe,
     * which uses emitters and currentSession, and those would still be null if they were
     * initialized later. The returned Disposable is dropped, so this emitter stays in the map.
     */
    init {
        // Keep currentSession in sync with the session stream
        observeSession
            .doOnNext(Consumer { o: Optional<UserSession> ->
                currentSession = o
            })
            .subscribe()
    }


    private fun onEmitterDisposed(uuid: String) {
        emitters.remove(uuid)
    }


    private fun emitSessionUpdate(session: Optional<UserSession>) {
        currentSession = session
        Timber.d("new session$session")

        // Every emitter still in the map receives the same session value; disposed ones are
        // skipped.
        for (value in emitters.values) {
            if (!value.isDisposed) {
                value.onNext(currentSession)
            }
        }
    }

    /**
     * The token is written to prefs before setAuthToken, so subscribers created afterward read the
     * same token. On success the token is returned unchanged.
     */
    private fun saveTokenEmitter(token: String, emitter: SingleEmitter<String>) {
        try {
            Timber.d("LOGIN_DEBUG: saveTokenEmitter")
            prefs.saveToken(token)
            setAuthToken(Optional.of(token))
            emitter.onSuccess(token)
        } catch (e: Exception) {
            Timber.d("LOGIN_DEBUG: saveTokenEmitter error: "+e)
            Timber.e(e)
            CrashLogger.loggingInstance().logException(e, "Error saving token")
        }
    }

    private fun initSessionOptional(tokenOptional: Optional<String>): Optional<UserSession> {
        return if (tokenOptional.isPresent) {
            val api: Api = apiFactory.api
            Optional.of(UserSession(api, tokenOptional.get(), "Dev"))
        } else {
            Optional.empty()
        }
    }

    private fun onSessionSubscribe(emitter: ObservableEmitter<Optional<UserSession>>) {

        // The emitter is registered before emitting. setAuthToken below broadcasts to every map
        // entry, so this subscriber receives that session and then the explicit onNext, two values
        // in total.
        val uuid = UUID.randomUUID().toString()
        emitters[uuid] = emitter

        val token = prefs.getToken()
        Timber.d("LOGIN_DEBUG: token")
        setAuthToken(if (token == null) Optional.empty() else Optional.of(token))
        emitter.onNext(initSessionOptional(authToken))
        // Disposal removes the entry, so later broadcasts stop reaching this subscriber.
        emitter.setDisposable(Disposable.fromAction { onEmitterDisposed(uuid) })
    }


    /**
     * Every call rebuilds the session and broadcasts it, even when the token is unchanged.
     */
    private fun setAuthToken(token: Optional<String>) {
        authToken = token
        Timber.d("setAuthToken LOGIN_DEBUG ${token.isPresent}")
        // Set the new session
        emitSessionUpdate(initSessionOptional(authToken))
    }

    override fun authenticate(userEmail: EmailInput): Single<Unit> {
        Timber.d("LOGIN_DEBUG")
        return this.authApi.emailLoginLink(userEmail.email)
    }

    override val espFileForForcedUpdate: Single<String>
    get() {
        return if (currentSession.isPresent) {
            // With a session, the file comes from the session's firmwares data. The !! makes the
            // Single fail with an error if the looked-up entry in latest is missing.
            currentSession.get().firmwares
                .map { it.esp.latest[""]!!.file }
                .map { theFileLen: String ->
                    Timber.d("espFileForForcedUpdate $theFileLen")
                    theFileLen
                }
        } else {
            Single.just(minimumSafeEsp)
        }
    }

    override fun verifyPin(email: String, pin: String): Single<String> {
        // Nothing is persisted here; the result affects the session only once it is passed to
        // saveToken.
        return this.authApi.emailPINLogin(EmailPinLogin(email, pin))
    }

    override fun saveToken(token: String): Single<String> {
        // Deferred: nothing is written or broadcast until the Single is subscribed.
        return Single.create<String> { emitter ->
            saveTokenEmitter(token, emitter)
        }
    }

    /**
     * The token returned by the server call is what gets saved and
     * re-emitted.
     */
    override fun refreshToken(token: String): Single<String> {
           Timber.d("refreshToken")
           // saveToken runs on the thread where the server call emits, so the session broadcast
           // happens there. Only the final token is delivered on the main thread.
           return authApi.refreshToken(token)
                .subscribeOn(Schedulers.io())
                .flatMap { newToken -> saveToken(newToken) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    override val getUser: Single<User>
        get() {
            currentUser?.let { return Single.just(it) }
            // Subscribing re-reads the stored token and broadcasts a fresh session to every other
            // subscriber. take(1) then disposes the subscription, which removes its emitter from
            // the map.
            return observeSession.mapValue
                .take(1)
                .singleOrError()
                .flatMap { session ->
                    session.auth.getSelf()
                }
        }

    override fun updateCachedUser(user: User) {
        this.currentUser = user
    }

    override fun acceptTermsAndConditions(
        name: String,
        subscribeToNewsletter: Boolean
    ): Single<User> {
        // A present session is required, because Optional.get throws NoSuchElementException before
        // any Single is returned.
        return currentSession.get().auth.getSelf()
                .flatMap { user ->
                    val userApi = currentSession.get().user
                    // One modification sets name, newsletter and termsAccepted (to the current
                    // time) together, and it is applied to the fetched user's _id.
                    val builder = ModificationBuilder<User>()
                    val path = path<User>()
                    with(builder) {
                        path.name assign name
                        path.newsletter assign subscribeToNewsletter
                        val newTimestamp = Instant.now()  // Get the current instant
                        path.termsAccepted assign newTimestamp
                    }
                    userApi.modify(user._id, builder.build())
                        .subscribeOn(Schedulers.newThread())
                        .map {
                            // The server's modified user replaces the cache, so getUser returns it
                            // afterward.
                            currentUser = it
                            it
                        }
                }
    }

    override fun logout() {
        // The key matches the one used by the saveToken and getToken helpers, so the stored token
        // is gone before the empty session is broadcast.
        prefs.edit().remove(PREFS_AUTH_TOKEN).apply()
        currentUser = null
        setAuthToken(Optional.empty());
    }

    companion object {
        /**
         * This must equal the private key in PelnoLioSession.kt, because logout relies on it to
         * clear the token those helpers store.
         */
        private const val PREFS_AUTH_TOKEN = "com.pelnolio.iotgrill.auth_token"
    }

}
