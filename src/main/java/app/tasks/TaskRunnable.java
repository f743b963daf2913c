/*
 * Runnable whose action is chosen by kind. It delivers task outcomes to listeners held by a
 * CompletionDispatcher, hands updates to UpdateHandler, chains a service call into a TaskSource,
 * drains the client operation queue, forwards errors and values to observers, or throws a Realm
 * failure. owner and payload are cast per kind, so the constructor arguments must match the kind
 * given, or run throws ClassCastException.
 */
package app.tasks;

import androidx.emoji2.text.t_2;

import io.realm.exceptions.RealmException;
import io.realm.s;

import app.ble.ErrorLogger;

import async.ListenerExecutors;
import async.TaskImpl;
import async.TaskSource;

import data.Update;

import handler.SuccessCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;

import ops.CompletableSourceHolder;

import reactive.Scheduler;
import reactive.SingleObserver;

import service.ServiceCall;

import work.UpdateHandler;

public final class TaskRunnable implements Runnable
{
    public final int kind;
    public final Object payload;
    public final Object owner;

    /**
     * kind = 0 : failure listener dispatch
     * kind = 1 : success listener dispatch
     * kind = 2 : update handling
     * kind = 3 : chained service call
     * kind = 4 : operation queue loop
     * kind = 5 : observer error, then dispose
     * kind = 6 : observer next
     * kind = 7 : single observer error
     * kind = 8 : single observer success
     * other    : async transaction failure
     */

    public TaskRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
    /**
     * Chaining constructor: the call becomes the payload and the TaskSource the owner, which is
     * the layout case 3 casts to.
     */
    public TaskRunnable(ServiceCall call, TaskSource source) {
        this.kind = 3;
        this.payload = call;
        this.owner = source;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0:
                // The dispatcher's lock is held across the listener call, the same lock dispatch
                // takes for its null check. The value passed to onFailure is read under a second,
                // nested lock taken on the payload.
                synchronized (((CompletionDispatcher) owner).lock) {
                    OnFailureListener onFailureListener = (OnFailureListener) ((CompletionDispatcher) owner).listener;
                    if (onFailureListener != null) {
                        Exception e;
                        t_2 taskResult = (t_2) this.payload;
                        synchronized (taskResult.b) {
                            e = (Exception) taskResult.e;
                        }
                        onFailureListener.onFailure(e);
                    }
                }
                break;
            case 1:
                // Same pattern as case 0 on success: the payload's result is read and passed to
                // the listener as a SuccessCallback.
                synchronized (((CompletionDispatcher) owner).lock) {
                    PageUpdateRunnable pageUpdateRunnable = (PageUpdateRunnable) ((CompletionDispatcher) owner).listener;
                    if (pageUpdateRunnable != null) {
                        Object d;
                        t_2 taskResult = (t_2) this.payload;
                        d = taskResult.d();
                        ((SuccessCallback) pageUpdateRunnable).onSuccess(d);
                    }
                }
                break;
            case 2:
                UpdateHandler.handleUpdate((UpdateHandler) owner, (Update) this.payload);
                break;
            case 3:
                try {
                    // If call() or the cast throws, the exception is set on the owner's task
                    // instead of escaping run. Otherwise a ChainedCompletion is added on the
                    // default listener executor to follow the returned task.
                    async.Task then = (async.Task) ((Callable) this.payload).call();

                    final listener.ChainedCompletion onCompletionListener = new listener.ChainedCompletion(this, 29);
                    TaskImpl orThrow = (TaskImpl) then;
                    orThrow.addListener(ListenerExecutors.DEFAULT, onCompletionListener);
                } catch (Exception e) {
                    TaskSource source = (TaskSource) this.owner;
                    source.task.setException(e);
                }
                break;
            case 4:
                // Loops on this thread with no normal exit, so it never falls through into case 5.
                // take() blocks until an operation is queued. Each operation runs on the payload
                // scheduler and is logged with its start and finish times. An interrupt is logged
                // and the loop keeps going.
                while (true) {
                    try {
                        Object[] objArr = new Object[1];
                        queue.QueueEntry clientOperationEntry = (queue.QueueEntry) ((PriorityBlockingQueue) ((queue.QueueHolder) this.owner).operationQueue.entries).take();
                        CompletableSourceHolder queueSize = clientOperationEntry.operation;
                        objArr[0] = queueSize;
                        long currentTimeMillis = System.currentTimeMillis();
                        logging.SubscriptionTracker.logStarted(queueSize);
                        ErrorLogger.logMessage("RUNNING  %s", objArr);

                        com.google.gson.internal.bind.f_2 operation = new com.google.gson.internal.bind.f_2(1);
                        clientOperationEntry.run(operation, (Scheduler) this.payload);
                        operation.a();
                        logging.SubscriptionTracker.logFinished(queueSize, currentTimeMillis, System.currentTimeMillis());
                    } catch (InterruptedException e2) {
                        ErrorLogger.logThrowable(6, e2, "Error while processing client operation queue");
                    }
                }
            case 5:
                // The finally block disposes the worker even if the downstream onError throws.
                try {
                    ((observers.ScheduledObserver) this.owner).downstream.onError((Throwable) this.payload);
                } finally {
                    ((observers.ScheduledObserver) this.owner).worker.dispose();
                }
                break;
            case 6:
                ((observers.ScheduledObserver) this.owner).downstream.onNext(this.payload);
                break;
            case 7:
                ((SingleObserver) ((ops.ResultEmitter) owner).observer).onError((Throwable) this.payload);
                break;
            case 8:
                ((SingleObserver) ((ops.ResultEmitter) owner).observer).onSuccess(this.payload);
                break;
            default:
                ((s) this.owner).getClass();
                final RealmException innerThrowable = new RealmException("Async transaction failed", (Throwable) this.payload);
                throw innerThrowable;
        }
    }
}
