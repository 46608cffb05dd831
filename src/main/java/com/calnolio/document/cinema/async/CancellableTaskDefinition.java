package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;

import org.jetbrains.annotations.NotNull;

/**
 * Describes a cancellable asynchronous task.
 *
 * @param <RESULT> the result type of the task
 * @param <UPDATE> the update type published/consumed via intermediate update(s)
 * @param <EXCEPTION> the type of exception thrown if the task fails
 *
 * @see #runInBackground(CancellableBackgroundTask.Context)
 * @see #processUpdate(IList)
 * @see #processDone(BackgroundTaskResult)
 */
public interface CancellableTaskDefinition<RESULT, UPDATE, EXCEPTION extends Exception> {

    /* ///////////////// methods ///////////////// */

    /**
     * This method will be called on a background thread.
     *
     * @param context a context to publish update(s) for processing on the UI thread
     * @return the result value computed
     *
     * @see Context#publishUpdate(Object)
     */
    @NotNull
    RESULT runInBackground(CancellableBackgroundTask.Context<UPDATE> context) throws EXCEPTION;

    /**
     * This method will be called on the UI thread and may update user interface elements
     * based on the intermediate updates published via the {@link Context}.
     * <p>
     * The default implementation of the method does nothing.
     *
     * @see Context#publishUpdate(Object)
     */
    default void processUpdate(IList<UPDATE> updates) {}

    /**
     * This method will be called on the UI thread and must process the result of the task.
     */
    void processDone(BackgroundTaskResult<RESULT, EXCEPTION> taskResult);
}
