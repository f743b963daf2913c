/*
 * Serves cook sessions from the server API reached through userSession and turns them into
 * LocalCookSession values. remoteSessions first resolves the signed-in user, then lists that
 * user's session links. getSessionWithRecord fetches one session, then downloads its recorded
 * updates and combines the two. updateCookSession sends a change and rebuilds the session from the
 * server's reply.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.User
import com.pelnolio.UserCookSession
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.user
import com.lightningkite.lightningdb.Modification
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.okhttp.HttpClient
import com.lightningkite.rx.okhttp.readJson
import io.reactivex.rxjava3.core.Single
import logging.LoggerHolder
import java.util.UUID

class RemoteSessionsImpl(
 private val userSession: UserSession
) : RemoteSessionRepo {
    // The signed-in user is fetched until a lookup succeeds, then replayed to later subscribers
    @Volatile
    private var cachedUser: User? = null
    private val currentUser: Single<User>
        get() = cachedUser?.let { Single.just(it) }
            ?: userSession.auth.getSelf().doOnSuccess { cachedUser = it }


    /**
     * The query returns at most 1000 links for the user.
     */
    override val remoteSessions: Single<List<LocalCookSession>>
        get() = currentUser.flatMap { user ->
            userSession.userCookSession.query(
                Query(
                    condition = path<UserCookSession>().user eq user._id,
                    limit = 1000
                )
            ).map { cookSessions ->
                LoggerHolder.logger.log("$cookSessions")
                // The link's own id becomes the local session id, not the id of the inner cook
                // session.
                cookSessions.map { LocalCookSession.fromNewSession(it._id.toString(), it.cookSession) }
            }
        }

    override fun getSessionWithRecord(sessionId: String): Single<LocalCookSession> {
        // A malformed sessionId makes UUID.fromString throw here, before any Single exists,
        // instead of arriving as an error signal.
        return userSession.cookSession.detail(UUID.fromString(sessionId))
            .flatMap { cookSession ->
                val location = cookSession.history!!.location
                LoggerHolder.logger.log(location)
                HttpClient.call(location)
                    .flatMap { it.readJson<List<CookSessionUpdate>>() }
                    .map { updateList ->
                        LoggerHolder.logger.log("${updateList.size}")
                        LocalCookSession.fromNewSessionData(sessionId, cookSession, updateList)
                    }
            }
            .map { localSession -> localSession }
    }

    override fun updateCookSession(
        userCookSessionId: String,
        cookSessionId: String,
        modification: Modification<CookSession>
    ): Single<LocalCookSession> {
        // Only cookSessionId picks the record to change. userCookSessionId just becomes the id of
        // the returned local session.
        return userSession.cookSession.modify(UUID.fromString(cookSessionId), modification).map {
            LoggerHolder.logger.log("$it")
            LocalCookSession.fromNewSession(userCookSessionId, it)
        }
    }
}
