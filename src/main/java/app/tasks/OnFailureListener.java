package app.tasks;

/**
 * Listener called when a task fails to execute.
 */
public interface OnFailureListener
{
    /**
     * Called if the task failed to execute.
     *
     * @param exception the exception that occurred
     */
    void onFailure(Exception exception);
}
