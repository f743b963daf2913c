/*
 * Sits between a completable source and its downstream observer, running the parent's callbacks
 * before each signal is passed on. The upstream field doubles as terminal state: after a failing
 * onSubscribe callback sets it to DISPOSED, later errors go to RxPlugins and later completions are
 * dropped. Terminal paths run the signal callback and onFinally before notifying downstream, and
 * onAfterTerminate afterwards, whose failures can only go to RxPlugins.
 */
package app.rx.completable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import plugins.RxPlugins;

import reactive.CompletableObserver;

public final class DoOnLifecycleObserver implements CompletableObserver, Disposable {
    public final CompletableObserver downstream;
    public final DoOnLifecycleCompletable parent;
    public Disposable upstream;

    public DoOnLifecycleObserver(DoOnLifecycleCompletable parent, CompletableObserver actual)
    {
        this.parent = parent;
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        try {
            this.parent.onSubscribe.accept(d);
        } catch (Throwable ex) {
            com.bumptech.glide.c_2.t(ex);
            d.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            // Downstream must receive onSubscribe before onError, so it gets an empty disposable
            // because the real one was already disposed.
            this.downstream.onSubscribe(EmptyDisposable.INSTANCE);
            this.downstream.onError(ex);
            return;
        }
        // validate rejects a second subscription once upstream is set, so downstream is subscribed
        // only once and sees this wrapper, which lets dispose run onDispose.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        if (this.upstream == DisposableHelper.DISPOSED) {
            RxPlugins.onError(e);
            return;
        }
        Throwable ex;
        try {
            this.parent.onError.accept(e);
            this.parent.onFinally.run();
            ex = e;
        } catch (Throwable failure) {
            com.bumptech.glide.c_2.t(failure);
            // If the error or finally callback throws, downstream gets both throwables, e.g. an
            // IOException and a failing callback arrive as one CompositeException.
            ex = new CompositeException(e, failure);
        }

        this.downstream.onError(ex);
        try {
            this.parent.onAfterTerminate.run();
        } catch (Throwable t) {
            com.bumptech.glide.c_2.t(t);
            RxPlugins.onError(t);
        }
    }

    @Override
    public void onComplete()
    {
        CompletableObserver downstream = this.downstream;
        DoOnLifecycleCompletable parent = this.parent;
        if (this.upstream == DisposableHelper.DISPOSED) {
            return;
        }
        try {
            parent.onComplete.run();
            parent.onFinally.run();
        } catch (Throwable t) {
            com.bumptech.glide.c_2.t(t);
            // A throwing completion or finally callback turns the completion into an error
            // downstream.
            downstream.onError(t);
            return;
        }

        downstream.onComplete();
        try {
            parent.onAfterTerminate.run();
        } catch (Throwable t) {
            com.bumptech.glide.c_2.t(t);
            RxPlugins.onError(t);
        }
    }

    @Override
    public void dispose()
    {
        try {
            this.parent.onDispose.run();
        } catch (Throwable t) {
            com.bumptech.glide.c_2.t(t);
            RxPlugins.onError(t);
        }
        // Upstream is still disposed when onDispose throws, because that failure only goes to
        // RxPlugins.
        this.upstream.dispose();
    }

    @Override
    public boolean isDisposed()
    {
        return this.upstream.isDisposed();
    }
}
