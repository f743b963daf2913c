/*
 * Packs several small callbacks into one class and picks the behaviour by variant number; what a
 * variant means differs between the subscribe role and the observer roles. The owner and delegate
 * fields are cast to whatever that variant expects. As a completable body it registers a Bluetooth
 * state receiver, runs a BLE operation against an emitter, or puts an operation entry on a
 * priority queue. As an observer it forwards signals, maps errors through a predicate, or turns
 * completion into a value for a SingleObserver.
 */
package app.rx.completable;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.DeadObjectException;
import android.util.Log;

import app.ble.BleOperation;
import app.ble.ErrorLogger;

import callbacks.CancelCallback;

import com.google.gson.internal.bind.f_2;

import functions.Predicate;
import functions.Supplier;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import operations.CompletableCreate;
import operations.CompletableSourceHolder;

import queue.QueueEntry;
import queue.QueueHolder;
import queue.ServiceHolder;

import reactive.CompletableObserver;
import reactive.CompletableOnSubscribe;
import reactive.PageChangeEmitter;
import reactive.SingleObserver;

import receiver.DisposeCallback;
import receiver.ReceiverCallback;

import tracking.SubscriptionTracker;

public final class SwitchingCompletableObserver implements CompletableObserver, CompletableOnSubscribe
{
    /**
     * Every method branches on this value; if the variant and the field types don't match, the
     * casts fail with ClassCastException when a signal arrives.
     */
    public final int variant;
    public final Object owner;
    public final Object delegate;

    public SwitchingCompletableObserver(Object owner, int variant, Object delegate)
    {
        this.variant = variant;
        this.owner = owner;
        this.delegate = delegate;
    }

    public SwitchingCompletableObserver(Object owner, CompletableObserver downstream, int variant)
    {
        this.variant = variant;
        this.owner = owner;
        this.delegate = downstream;
    }

    /**
     * Fixes variant 2, which every observer method handles in its default branch, so completion
     * becomes a value for the single observer held in owner.
     */
    public SwitchingCompletableObserver(CompletableCreate parent, SingleObserver downstream)
    {
        variant = 2;
        delegate = parent;
        owner = downstream;
    }

    @Override
    public void subscribe(PageChangeEmitter emitter)
    {
        switch (variant)
        {
            case 0:
                // The registered receiver is also passed to the cancellable set on the emitter, so
                // cancelling the subscription has access to it.
                ReceiverCallback r = new ReceiverCallback(this, emitter, 0);
                ((Context) delegate).registerReceiver(r, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                emitter.setCancellable(new DisposeCallback(this, 0, r));
                break;
            case 1:
                try {
                    ((BleOperation) owner).execute(emitter, ((f_2) delegate));
                } catch (DeadObjectException e) {
                    emitter.tryOnError(((BleOperation) owner).mapException(e));
                    ErrorLogger.log(Log.ERROR, e, "QueueOperation terminated with a DeadObjectException");
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                    ErrorLogger.log(Log.ERROR, t, "QueueOperation terminated with an unexpected exception");
                }
                break;
            case 2:
            {
                final CompletableSourceHolder holder = ((CompletableSourceHolder) delegate);
                final QueueEntry newEntry = new QueueEntry(holder, emitter);
                // The cancel hook is installed before the entry is added to the queue, so the
                // entry is never queued without a way to cancel it.
                emitter.setDisposable(Disposable.f(new CancelCallback(this, 2, newEntry)));
                SubscriptionTracker.onQueued(holder);
                ((PriorityBlockingQueue) ((QueueHolder) owner).operationQueue.queue).add(newEntry);
                break;
            }
            default:
            {
                CompletableSourceHolder holder = ((CompletableSourceHolder) delegate);
                ServiceHolder sh = (ServiceHolder) owner;
                final QueueEntry newEntry = new QueueEntry(holder, emitter);
                // Queues the same way as variant 2, but the owner is a ServiceHolder and
                // cancellation is registered as a cancellable instead of a disposable.
                emitter.setCancellable(new DisposeCallback(this, 2, newEntry));
                SubscriptionTracker.onQueued(holder);
                ((PriorityBlockingQueue) sh.operationQueue.queue).add(newEntry);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        switch (variant) {
            default:
            {
                CompletableCreate completableCreate = (CompletableCreate) delegate;
                SingleObserver singleObserver = (SingleObserver) owner;
                Object value;
                // When a supplier is present it takes precedence over the fixed value and is
                // called once for each completion.
                if (completableCreate.valueSupplier != null) {
                    try {
                        value = ((Supplier) completableCreate.valueSupplier).get();
                    } catch (Throwable t) {
                        com.bumptech.glide.c_2.t(t);
                        singleObserver.onError(t);
                        // A throwing supplier ends the single with that error, and break leaves
                        // the switch without emitting a value.
                        break;
                    }
                } else {
                    value = completableCreate.value;
                }
                if (value != null) {
                    singleObserver.onSuccess(value);
                } else {
                    // A single must not succeed with null, so a missing value, e.g. a supplier
                    // that returns null, becomes an error.
                    singleObserver.onError(new NullPointerException("The value supplied is null"));
                }
                break;
            }
            case 0:
                ((CompletableObserver) delegate).onComplete();
                break;
            case 1:
                ((CompletableObserver) delegate).onComplete();
                break;
        }
    }

    @Override
    public void onError(Throwable e)
    {
        switch (variant)
        {
            case 0:
                ((CompletableObserver) delegate).onError(e);
                break;
            case 1:
            {
                CompletableObserver observer = ((CompletableObserver) delegate);
                final boolean handled;
                try {
                    // The predicate held by the owner decides whether the error is swallowed; if
                    // it returns true, downstream completes instead.
                    handled = ((Predicate) ((io.reactivex.rxjava3.internal.operators.completable.a_2) owner).q).test(e);
                } catch (Throwable t) {
                    com.bumptech.glide.c_2.t(t);
                    // If the predicate itself throws, downstream receives the original error and
                    // the predicate's failure together.
                    observer.onError(new CompositeException(e, t));
                    break;
                }

                if (handled) {
                    observer.onComplete();
                } else {
                    observer.onError(e);
                }
                break;
            }
            default:
                ((SingleObserver) owner).onError(e);
                break;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable)
    {
        switch (variant)
        {
            case 0:
                // Variant 0 sends nothing downstream here; the owner is treated as an atomic
                // reference of disposables.
                DisposableHelper.c((AtomicReference<Disposable>) owner, disposable);
                break;
            case 1:
                ((CompletableObserver) delegate).onSubscribe(disposable);
                break;
            default:
                ((SingleObserver) owner).onSubscribe(disposable);
                break;
        }
    }
}
