package com.pelnolio.iotconnect.appstate

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Results are untyped, so callers have to cast what these return.
 */
interface SessionRepo {
    fun getSession(sessionId: String): Single<*>
    fun deleteSession(sessionId: String): Completable
    fun sessionRecord(sessionId: String): Single<*>
}
