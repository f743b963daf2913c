package com.pelnolio.iotconnect.appstate

import com.pelnolio.iotconnect.data.GraphSettingsStore
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Return types are left as Single<*>, so callers must know the concrete result each implementation
 * produces.
 */
interface CookHistory {
    val graphSettings: GraphSettingsStore
    fun getSessions(refresh: Boolean): Single<*>
    fun updateSessionRecord(
        userCookSessionId: String,
        sessionId: String,
        sessionName: String,
        sessionNotes: String
    ): Single<*>

    /**
     * Needs both the user's record id and the session id to delete.
     */
    fun deleteSession(userCookSessionId: String, sessionId: String): Completable
    fun sessionRecord(sessionId: String): Single<*>

}
