/*
 * Holds two shared executor instances, built with the arguments 2 and 4, for callers to reuse.
 */
package app.tasks;

import common.SimpleExecutor;

import executor.KindExecutor;

/**
 * Constants for commonly used executors.
 */
public abstract class TaskExecutors
{

    public static final KindExecutor INLINE_EXECUTOR = new KindExecutor(2);

    public static final SimpleExecutor DIRECT_EXECUTOR = new SimpleExecutor(4);
}
