/*
 * Persists cook sessions and their records in Realm, wrapping each operation in an Rx Single or
 * Completable that does its work only when subscribed, on the subscribing thread. Writes go
 * through performRealmTransaction, which opens a Realm from the shared configuration, runs one
 * transaction and closes it. Reads open their own instance and return detached copies, so nothing
 * is shared between calls.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.utilities.toOptional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.kotlin.deleteFromRealm
import java.util.Optional

class LocalSessionsImpl(private val realmConfiguration: RealmConfiguration) : LocalSessionRepo {

    /**
     * A missing session is not an error: the query finds nothing, the empty transaction commits
     * and the Completable still completes. If the transaction throws, Completable.create passes
     * the exception to onError instead.
     */
    override fun deleteSession(sessionId: String): Completable = Completable.create { emitter ->
        performRealmTransaction { realm ->
            realm.where(LocalCookSession::class.java).equalTo("cookSessionId", sessionId).findFirst()?.deleteFromRealm()
        }
        emitter.onComplete()
    }

    override fun getSession(sessionId: String): Single<Optional<LocalCookSession>> = Single.create { emitter -> emitter.onSuccess(sessionId.getSessionFromSessionId().toOptional()) }

    /**
     * Emits the caller's own object rather than a managed one, so it stays usable after the Realm
     * is closed.
     */
    override fun saveSession(session: LocalCookSession): Single<LocalCookSession> = Single.create { emitter ->
        performRealmTransaction { realm ->
            realm.insertOrUpdate(session)
        }
        emitter.onSuccess(session)
    }

    override fun saveSessions(sessions: List<LocalCookSession>): Single<List<LocalCookSession>> = Single.create { emitter ->
        performRealmTransaction { realm ->
            realm.copyToRealmOrUpdate(sessions)
        }
        emitter.onSuccess(sessions)
    }

    override fun sessionRecord(sessionId: String): Single<Optional<CookRecord>> = Single.create { emitter -> emitter.onSuccess(emitSessionRecord(sessionId)) }

    private fun emitSessionRecord(sessionId: String) = sessionId.getRecordFromSessionId()?.let { Optional.of(it) } ?: Optional.empty()

    private fun performRealmTransaction(performTransaction: (realm: Realm) -> Unit) {
        // The instance is closed by use() even if the transaction throws; emitters fire after it
        // returns, once the transaction has committed.
        Realm.getInstance(realmConfiguration).use { realm -> realm.executeTransaction { performTransaction(it) } }
    }

    /**
     * copyFromRealm detaches the found object so it can still be read after use() closes the
     * instance. With no match, the lambda returns null before any copy is made.
     */
    private fun String.getSessionFromSessionId(): LocalCookSession? {
        return Realm.getInstance(realmConfiguration).use { realm ->
            realm.copyFromRealm(realm.where(LocalCookSession::class.java).equalTo("cookSessionId", this)
                    .findFirst() ?: return@use null)
        }
    }

    private fun String.getRecordFromSessionId(): CookRecord? {
        return Realm.getInstance(realmConfiguration).use { realm ->
            realm.copyFromRealm(realm.where(CookRecord::class.java).equalTo("session", this)
                    .findFirst() ?: return@use null)
        }
    }
}
