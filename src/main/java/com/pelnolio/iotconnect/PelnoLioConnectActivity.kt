package com.pelnolio.iotconnect

import com.pelnolio.Grill
import com.pelnolio._id
import com.pelnolio.api.UserSession
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.condition
import com.lightningkite.lightningdb.inside
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * Throws if the hosting activity is not a BaseActivity.
 */
fun ActivityAccess.baseActivity(): BaseActivity = activity as BaseActivity

/**
 * Drops empty values and unwraps the rest.
 */
val <T : Any> Observable<Optional<T>>.mapValue: Observable<T>
    get() = filter { it.isPresent }.map { it.get() }

/**
 * For retryWhen: logs each error and resubscribes five seconds later, so the stream goes on.
 */
fun Observable<Throwable>.ignoreError(): Observable<Throwable> =
    doOnNext { Timber.e(it) }.delay(5000, TimeUnit.MILLISECONDS)

/**
 * The user's grills, fetched once per subscription: one value holding the list, each grill in a
 * value of its own.
 */
val UserSession.grills: Observable<ValueSubject<List<ValueSubject<Grill>>>>
    get() = auth.getSelf()
        .flatMap { user -> grill.query(Query(condition<Grill> { it._id inside user.grills.toList() })) }
        .map { list -> ValueSubject(list.map { ValueSubject(it) }) }
        .toObservable()
