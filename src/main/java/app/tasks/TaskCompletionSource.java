package app.tasks;

import androidx.emoji2.text.t_2;

import async.ListenerQueue;

/**
 * Completes a {@link t_2} programmatically by setting its result or exception.
 */
public final class TaskCompletionSource
{
    public final t_2 task;

    public TaskCompletionSource()
    {
        task = new t_2();
    }

    /**
     * Completes the task by setting its result. Does nothing if the task
     * has already been completed.
     *
     * @param result The result, if any, of the operation.
     */
    public final void setResult(Object result)
    {
        t_2 task = this.task;
        // First completion wins: once a is set, later setResult or setException calls change
        // nothing. Listeners are flushed only after this lock is released.
        synchronized (task.b) {
            if (task.a) {
                return;
            }
            task.a = true;
            task.d = result;
        }
        ((ListenerQueue) task.c).flush(task);
    }

    /**
     * Completes the task by setting its exception. Does nothing if the task
     * has already been completed.
     *
     * @param exception The exception to assign to the task.
     */
    public final void setException(Exception exception) {
        t_2 task = this.task;
        // Same guard as setResult, so a task never ends up holding both a result and an exception.
        synchronized (task.b) {
            if (task.a) {
                return;
            }
            task.a = true;
            task.e = exception;
        }
        ((ListenerQueue) task.c).flush(task);
    }
}
