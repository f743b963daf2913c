package com.pelnolio.iotconnect.appstate

import io.reactivex.rxjava3.core.Completable
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import io.reactivex.rxjava3.core.Single
import java.util.Optional

/**
 * A session or record not held comes back as an empty Optional.
 */
interface SessionRepo {
    fun getSession(sessionId: String): Single<Optional<LocalCookSession>>
    fun deleteSession(sessionId: String): Completable
    fun sessionRecord(sessionId: String): Single<Optional<CookRecord>>
}
