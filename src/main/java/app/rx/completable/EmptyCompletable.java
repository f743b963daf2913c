/*
 * A single shared completable that, on each subscription, hands over an empty disposable and then
 * completes at once.
 */
package app.rx.completable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import reactive.Completable2;
import reactive.CompletableObserver;

public final class EmptyCompletable extends Completable2 {
    public static final EmptyCompletable INSTANCE = new EmptyCompletable();

    @Override
    public final void subscribeActual(CompletableObserver s) {
        Disposable d = EmptyDisposable.INSTANCE;
        s.onSubscribe(d);
        s.onComplete();
    }
}
