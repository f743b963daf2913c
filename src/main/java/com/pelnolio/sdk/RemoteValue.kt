/*
 * Wraps a one-shot read and a live stream of a value that has a fallback default. The live stream
 * is extended to remember its latest emission, publish each error on errors, and resubscribe after
 * a delay. The cached variants emit that remembered value, or the default, before the live
 * updates. readCached uses the remembered value in place of the read.
 */
package com.pelnolio.sdk

import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class RemoteValue<T>(backing: Single<T>, live: Observable<T>, private val default: T) {
    val read = backing
    val observe = live

    private var lastKnownValue: T? = null


    val errors = PublishSubject.create<Throwable>()

    /**
     * Each access builds a new chain. An error never ends it: retryWhen resubscribes 5000 ms after
     * each error.
     */
    val noErrorRetry: Observable<T> get() = observe
            .doOnNext { lastKnownValue = it }
            .doOnDispose { lastKnownValue = null }
            .retryWhen(object : Function<Observable<Throwable>, ObservableSource<Throwable>> {
                override fun apply(k: Observable<Throwable>): ObservableSource<Throwable> = k
                        .doOnNext {
                            it.printStackTrace()
                            errors.onNext(it)
                        }
                        .delay(5000, TimeUnit.MILLISECONDS)
            })
    // The cached value, if any, is emitted ahead of the live updates.
    val noErrorRetryCache: Observable<T> get() = Observable.merge(
            Observable.defer { lastKnownValue?.let { Observable.just(it) } ?: Observable.empty() },
            noErrorRetry)
    /**
     * Because of defer, the cached value or default is chosen at subscribe time, so a subscriber
     * always gets one item first.
     */
    val noErrorRetryCacheDefault: Observable<T> get() = Observable.merge(
            Observable.defer { Observable.just(lastKnownValue ?: default) },
            noErrorRetry)
    /**
     * Chosen when the property is read, not when the Single is subscribed.
     */
    val readCached: Single<T> get() = lastKnownValue?.let { Single.just<T>(it) } ?: read
}
