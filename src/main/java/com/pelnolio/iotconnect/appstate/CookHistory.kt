/*
 * Declares the cook-history contract: listing local cook sessions with an optional refresh,
 * renaming or annotating a session, deleting one, looking up its record and exposing graph
 * settings, all through RxJava Single or Completable results.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.iotconnect.data.GraphSettingsStore
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import java.util.Optional

interface CookHistory {
    val graphSettings: GraphSettingsStore
    fun getSessions(refresh: Boolean): Single<List<LocalCookSession>>
    fun updateSessionRecord(
        userCookSessionId: String,
        sessionId: String,
        sessionName: String,
        sessionNotes: String
    ): Single<LocalCookSession>

    fun deleteSession(userCookSessionId: String, sessionId: String): Completable
    fun sessionRecord(sessionId: String): Single<Optional<CookRecord>>

}
