/*
 * Adapts a single-style source onto a completable downstream: subscription and errors pass through
 * unchanged, and the success value is dropped so that only completion is signalled.
 */
package app.rx.completable;

import io.reactivex.rxjava3.disposables.Disposable;

import reactive.CompletableObserver;
import reactive.SingleObserver;

public final class SingleToCompletableObserver implements SingleObserver {

    public final CompletableObserver downstream;

    public SingleToCompletableObserver(CompletableObserver downstream)
    {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable d)
    {
        downstream.onSubscribe(d);
    }

    @Override
    public final void onSuccess(Object t)
    {
        downstream.onComplete();
    }

    @Override
    public final void onError(Throwable e)
    {
        downstream.onError(e);
    }
}
