/*
 * Keeps the signed-in user's push token registered on the server. Each session from the observable
 * leads to a fetch of the user, a query of that user's stored FcmToken records and a Firebase
 * token request, and the token is upserted only when no stored record has it as its _id.
 * userSession, user and sentTokens are written inside the chain and read later in it, so each must
 * be set earlier in the same pass. An IOException resubscribes the whole chain after one minute,
 * and dispose() cancels it.
 */
package com.pelnolio.iotconnect.server

import com.pelnolio.FcmToken
import com.pelnolio.User
import com.pelnolio.api.UserSession
import com.pelnolio.user
import com.google.firebase.messaging.FirebaseMessaging
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.path
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging.LoggerHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FcmTokens constructor(sessionObservable: Observable<UserSession>) : Disposable {
    /**
     * Set by doOnNext for every session, and reading it before the first emission throws.
     */
    lateinit var userSession: UserSession
    /**
     * Assigned in the map after getSelf, before updateTokens reads user._id.
     */
    lateinit var user: User
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared and refilled on each query result, so tokens stored for an earlier session cannot
     * stop an upsert for the current one.
     */
    private var sentTokens: MutableSet<FcmToken> = mutableSetOf<FcmToken>()
    /**
     * Both the subscription and the Firebase token request run on threads from this scheduler.
     */
    private val workScheduler: Scheduler = Schedulers.newThread()

    init {
        LoggerHolder.logger.log()
        sessionObservable
                .doOnNext { userSession = it }
                .switchMap { awsSession ->
                    userSession.toString()
                    LoggerHolder.logger.log()
                    // switchMap drops an unfinished getSelf when a newer session arrives.
                    awsSession.auth
                            .getSelf()
                            .toObservable()
                            .map {
                                user = it
                                awsSession to it
                            }
                }
                .switchMapSingle {
                    val user = it.second
                    // Fetches only the records whose user field equals the current user's _id.
                    it.first.fcmToken.query(Query(path<FcmToken>().user eq user._id))
                }
                .switchMap { fcmTokens ->
                    sentTokens.clear()
                    sentTokens.addAll(fcmTokens)
                    retrieveFcmToken()
                }
                .switchMap {
                    LoggerHolder.logger.log()
                    // Compares stored _id values with the raw token string: if a record has _id
                    // "abc" and Firebase returns "abc", the upsert is skipped and the stored set
                    // is emitted instead.
                    if (sentTokens.find { fcmToken -> fcmToken._id == it } == null) {
                        LoggerHolder.logger.log()
                        updateTokens(it).toObservable()
                    } else {
                        LoggerHolder.logger.log()
                        Observable.just(sentTokens)
                    }
                }
                .subscribeOn(workScheduler)
                // Network failures are retried after a minute, anything else ends the stream
                .retryWhen { attempt ->
                    attempt.flatMap {
                        // Emitting the timer value makes retryWhen resubscribe from
                        // sessionObservable, while Observable.error ends the stream in onError.
                        if (it is IOException) {
                            Observable.timer(1L, TimeUnit.MINUTES)
                        } else {
                            Observable.error(it)
                        }
                    }
                }
                .subscribeBy(
                        onError = {
                            LoggerHolder.logger.log()
                            LoggerHolder.logger.flush()
                        },
                        onNext = {
                            sentTokens.size
                            LoggerHolder.logger.log()
                            sentTokens.toString()
                            LoggerHolder.logger.logMessage()
                        }
                )
                .addTo(disposable)
    }

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean = disposable.isDisposed


    /**
     * The lock covers only creating the Observable; the token arrives asynchronously afterwards.
     */
    @Synchronized
    fun retrieveFcmToken(): Observable<String> {
        LoggerHolder.logger.log()
        return getFirebaseMessagingToken()
    }

    private fun updateTokens(newToken: String): Single<FcmToken> {
        LoggerHolder.logger.log()
        // The token string serves as both the record id and the upsert key, which matches the _id
        // lookup in the chain.
        val naFcmToken = FcmToken(newToken, user._id)
        return userSession.fcmToken.upsert(newToken, naFcmToken)
    }

    private fun getFirebaseMessagingToken(): Observable<String> {
        return FirebaseMessaging.getInstance().fcmToken.subscribeOn(workScheduler)
    }

}
