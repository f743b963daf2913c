// Stand-in for com.lightningkite.rx (not served by any registry): ValueSubject and the Rx helpers the project calls.
package com.lightningkite.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.Optional

/** A subject that always holds a current value; setting [value] emits it to every subscriber. */
class ValueSubject<T : Any>(initial: T) : Subject<T>() {
    private val inner = BehaviorSubject.createDefault(initial)

    var value: T
        get() = inner.value!!
        set(value) = inner.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = inner.subscribe(observer)
    override fun onSubscribe(d: Disposable) = inner.onSubscribe(d)
    override fun onNext(t: T) = inner.onNext(t)
    override fun onError(e: Throwable) = inner.onError(e)
    override fun onComplete() = inner.onComplete()
    override fun hasObservers() = inner.hasObservers()
    override fun hasThrowable() = inner.hasThrowable()
    override fun hasComplete() = inner.hasComplete()
    override fun getThrowable(): Throwable? = inner.throwable
}

/** The held optional's content, or null when it is empty. */
val <T : Any> ValueSubject<Optional<T>>.valueNullable: T? get() = value.orElse(null)

val <T : Any> T?.optional: Optional<T> get() = Optional.ofNullable(this)

/** Passes this observable's items on only while [condition] last said true; resubscribes when it turns true again. */
fun <T> Observable<T>.onlyWhile(condition: Observable<Boolean>): Observable<T> =
    condition.distinctUntilChanged().switchMap { if (it) this else Observable.never() }

/** Emits [combiner] over the latest item of every observable, once all have emitted. */
fun <T : Any, R : Any> List<Observable<out T>>.combineLatest(combiner: (List<T>) -> R): Observable<R> =
    Observable.combineLatest(this) { items -> combiner(items.map { @Suppress("UNCHECKED_CAST") (it as T) }) }
