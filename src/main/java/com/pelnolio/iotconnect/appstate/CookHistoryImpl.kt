/*
 * Keeps cook session history in step between a remote repository and a local store. Session lists
 * and single sessions fetched from the server are saved locally before they are emitted. Records
 * are read locally first and fetched remotely only when absent. Deletes and edits go to the server
 * before the local copy changes, and getSessions always fetches remotely and stamps lastCache on
 * success.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.data.GraphSettingsStore
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.name
import com.pelnolio.notes
import com.lightningkite.lightningdb.modification
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import logging.LoggerHolder
import java.util.Optional
import java.util.UUID

class CookHistoryImpl(
    private val remoteSessionRepo: RemoteSessionRepo,
    private val localSessionRepo: LocalSessionRepo,
    private val userSession: UserSession,
    override val graphSettings: GraphSettingsStore,
) : CookHistory {

    /**
     * Epoch milliseconds of the last successful remote list save; it stays 0 until the first one.
     */
    private var lastCache: Long = 0
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private val cacheDuration: Long = 5 * 60 * 1000

    /**
     * get remote session including recording and persist it locally
     * emits empty on error
     */
    private fun getRemoteSessionAndRecord(sessionId: String): Single<Optional<LocalCookSession>> {
        // Any failure in the fetch or the local save is logged and turned into an empty Optional,
        // so callers never see an error from this Single.
        return remoteSessionRepo.getSessionWithRecord(sessionId).flatMap {
             localSessionRepo.saveSession(it).map { created_ ->  Optional.of(created_) }
        }.doOnError{
            LoggerHolder.e("error getting data for session: $it")
        }.onErrorReturnItem(Optional.empty())
    }

    private fun getRemoteSessionsAndCache(): Single<List<LocalCookSession>> {
        return remoteSessionRepo.remoteSessions
            .flatMap { localSessionRepo.saveSessions(it) }
            .doOnSuccess { lastCache = System.currentTimeMillis() }
    }

    override fun deleteSession(userCookSessionId: String, sessionId: String): Completable {
        LoggerHolder.i()
        // UUID.fromString throws at call time on a malformed id, before any Completable exists;
        // the local delete runs only after the server delete succeeds.
        return userSession.cookSession.delete(UUID.fromString(sessionId))
            .flatMapCompletable {
                LoggerHolder.i("deleted cook session for session id: $sessionId")
                localSessionRepo.deleteSession(sessionId)
            }
    }

    override fun getSessions(refresh: Boolean): Single<List<LocalCookSession>> {
        return getRemoteSessionsAndCache()
    }

    override fun sessionRecord(sessionId: String): Single<Optional<CookRecord>> {
        return localSessionRepo.sessionRecord(sessionId).flatMap {
            if(it.isPresent) {
                return@flatMap Single.just(it)
            } else {
                // An empty Optional from the remote fetch or a null record makes get() or !!
                // throw, which onErrorReturn turns into an empty result.
                return@flatMap getRemoteSessionAndRecord(sessionId)
                    .map { Optional.of(it.get().record!!) }
                    .onErrorReturn { throwable ->
                        LoggerHolder.i(throwable.message)
                        LoggerHolder.e("error getting record for session: $throwable")
                        Optional.empty<CookRecord>()
                    }
            }
        }
    }

    override fun updateSessionRecord(
        userCookSessionId: String,
        sessionId: String,
        sessionName: String,
        sessionNotes: String
    ): Single<LocalCookSession> {
        val updated = modification<CookSession> {
            it.name assign sessionName
            it.notes assign sessionNotes
        }

        return remoteSessionRepo.updateCookSession(userCookSessionId, sessionId, updated)
            .flatMap { updatedObj ->
                localSessionRepo.getSession(sessionId).map { it to updatedObj }
            }.flatMap {
                // Prefers the local copy and patches its name and description, so its other local
                // fields survive; with no local copy, the session the server returned is saved
                // instead.
                var item = it.second
                LoggerHolder.i(item.description)
                if(it.first.isPresent) {
                    item = it.first.get()
                    item.name = sessionName
                    item.description = sessionNotes
                }
                localSessionRepo.saveSession(item)
            }
    }
}
