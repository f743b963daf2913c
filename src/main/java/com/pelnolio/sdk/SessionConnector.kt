/*
 * Supplies a stream of one grill's state, either from a user session or from a fixed value.
 * Callers only see the grill stream, and each variant decides where its emissions come from.
 */
package com.pelnolio.sdk

import com.pelnolio.Grill
import com.pelnolio._id
import com.pelnolio.api.UserSession
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.eq
import com.lightningkite.lightningdb.live.filter
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.onlyWhile
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import io.reactivex.rxjava3.core.Observable

/**
 * Supplies the live state of the one grill a session is connected to.
 */
abstract class SessionConnector {
    abstract val grill: Observable<Grill>

    class RealSession(private val session: UserSession, private val grillId: String, startGrill: Grill) : SessionConnector() {
        // Keeps the session's grills whose _id equals grillId and emits the first match of each
        // update, skipping updates with none. It starts with startGrill, while
        // replay(1).refCount() shares one upstream and gives late subscribers the latest grill.
        override val grill: Observable<Grill> = session.grill
                .watch()
                .filter(Query(path<Grill>()._id eq grillId))
                .switchMap {
                    it.firstOrNull()?.let { first -> Observable.just(first) } ?: Observable.empty()
                }
                .onlyWhile(ApplicationAccess.foreground)
                .startWithItem(startGrill)
                .replay(1)
                .refCount()
    }
    class FakeSession() : SessionConnector() {
        private val sub = ValueSubject<Grill>(Grill("Fake"))
        override val grill: Observable<Grill> = sub
    }
}
