/*
 * Wraps a completable source so that each subscriber goes through a DoOnLifecycleObserver, which
 * reads the callbacks stored here and runs them around the source's subscribe, error, completion
 * and dispose signals.
 */
package app.rx.completable;

import functions.Action;
import functions.Consumer;

import reactive.Completable2;
import reactive.CompletableObserver;
import reactive.CompletableSource;

/**
 * Registers callbacks that are invoked when events such as onError, onComplete and dispose happen.
 */
public final class DoOnLifecycleCompletable extends Completable2 {

    public final CompletableSource source;
    public final Consumer onSubscribe;
    public final Consumer onError;
    public final Action onComplete;
    public final Action onFinally;
    public final Action onAfterTerminate;
    public final Action onDispose;

    public DoOnLifecycleCompletable(CompletableSource source, Consumer onSubscribe, Consumer onError,
                                  Action onComplete, Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        // Both finishing hooks share one action taken from another class; this constructor gives
        // callers no way to pass their own.
        this.onFinally = com.bumptech.glide.c_2.c;
        this.onAfterTerminate = this.onFinally;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(CompletableObserver s) {
        // Each subscription gets a fresh observer that holds this parent, so the callbacks are
        // read from these fields when each signal arrives.
        DoOnLifecycleObserver doOnL = new DoOnLifecycleObserver(this, s);
        ((Completable2) source).subscribe(doOnL);
    }
}
