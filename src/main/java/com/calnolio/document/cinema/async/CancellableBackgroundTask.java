package com.calnolio.document.cinema.async;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a task to be executed in background while keeping the user interface responsive.
 *
 * @param <RESULT> the result type of the task
 * @param <UPDATE> the update type published/consumed via intermediate update(s)
 * @param <EXCEPTION> the type of exception thrown if the task fails
 *
 * @see #runInBackground(Context)
 */
@FunctionalInterface
public interface CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION extends Exception> {

    //region Context

    /**
     * A context to publish update(s) for processing on the UI thread. Those updates will be repeatedly passed to the
     * consumer passed into {@link Async#runCancellable(CancellableBackgroundTask, Consumer, Consumer)},
     * which operates on the UI thread.
     * <p>
     * The {@link #isCancelled()} method should be called periodically and, if that returns {@code true},
     * the task should throw a {@link CancellationException} to stop execution.
     */
    interface Context<UPDATE> extends BackgroundTask.Context<UPDATE> {

        /**
         * Discover if cancellation is in progress.
         */
        boolean isCancelled();

        /**
         * Checks if cancellation is in progress and, if so, throws a {@link CancellationException}.
         * <p>
         * <strong>Be aware that the task will immediately stop execution when this method is called,
         * so you need to take care about partial results of the task.</strong>
         */
        default void checkCancellation() {
            // CancellationException is the stop signal. It is unchecked, so it passes out of
            // runInBackground whatever EXCEPTION is declared. Work done before this call stays
            // done, so partial results must be handled by the task.
            if (isCancelled()) {
                throw new CancellationException();
            }
        }
    }

    //endregion

    /* ///////////////// methods ///////////////// */

    /**
     * This method will be called on a non-UI-thread.
     *
     * @param context a context to publish update(s) for processing on the UI thread
     * @return the result value computed
     *
     * @see Context#publishUpdate(Object)
     */
    @NotNull
    RESULT runInBackground(Context<UPDATE> context) throws EXCEPTION;
}
