package app.tasks;

import androidx.appcompat.widget.j_2;
import androidx.emoji2.text.t_2;

import callback.OnCompleteCallback;

import executor.KindExecutor;

import handler.SuccessCallback;

import java.util.concurrent.Executor;

/**
 * Hands a finished {@link t_2} to a single listener on the given executor.
 */
public final class CompletionDispatcher implements TaskListener
{

    /**
     * Set by the constructor that was used. It decides how listener is cast and when dispatch
     * forwards the task.
     */
    public final int kind;
    // Guards access to the listener.
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    /**
     * kind = 0 : OnCompleteCallback dispatcher
     * kind = 1 : OnFailureListener dispatcher
     * kind = 2 : SuccessCallback dispatcher
     */

    /**
     * Constructs a {@code CompletionDispatcher} with the provided executor
     * and {@link OnCompleteCallback}.
     *
     * @param executor the executor used to dispatch the listener
     * @param listener to be dispatched when the task is completed
     */
    public CompletionDispatcher(KindExecutor executor, OnCompleteCallback listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Constructs a {@code CompletionDispatcher} with the provided {@link Executor}
     * and {@link OnFailureListener}.
     *
     * @param executor the executor used to dispatch the listener
     * @param listener to be dispatched when the task fails
     */
    public CompletionDispatcher(Executor executor, OnFailureListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Constructs a {@code CompletionDispatcher} with the provided {@link Executor}
     * and {@link SuccessCallback}.
     *
     * @param executor the executor used to dispatch the listener
     * @param listener to be dispatched when the task succeeds
     */
    public CompletionDispatcher(Executor executor, SuccessCallback listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Called with a finished task. Kind 0 always forwards, kind 1 only when task.i() is false, and
     * other kinds only when it is true.
     */
    public final void dispatch(t_2 task)
    {
        switch (kind) {
            case 0:
                // Only the null check runs under the lock. The callback itself runs later on the
                // executor.
                synchronized (lock) {
                    if ((OnCompleteCallback) listener == null) {
                        return;
                    }
                }
                executor.execute(new j_2(this, 29, task));
                break;
            case 1:
                // Here task.i() returning true ends dispatch with no callback.
                if (task.i()) {
                    return;
                }
                synchronized (lock) {
                    if ((OnFailureListener) listener == null) {
                        return;
                    }
                }
                // TaskRunnable kind 0 reads the task's exception and calls onFailure while holding
                // this dispatcher's lock.
                executor.execute(new TaskRunnable(this, 0, task));
                break;
            default:
                if (task.i()) {
                    synchronized (lock) {
                        if ((PageUpdateRunnable) listener == null) {
                            return;
                        }
                    }
                    // TaskRunnable kind 1 passes the task result to the success listener while
                    // holding this dispatcher's lock.
                    executor.execute(new TaskRunnable(this, 1, task));
                }
                break;
        }

    }
}
