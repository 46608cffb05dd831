package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;

import org.jetbrains.annotations.NotNull;

/**
 * Describes an asynchronous task that may publish updates repeatedly.
 *
 * @param <RESULT> the result type of the task
 * @param <UPDATE> the update type published/consumed via intermediate update(s)
 * @param <EXCEPTION> the type of exception thrown if the task fails
 *
 * @see #runInBackground(BackgroundTask.Context)
 * @see #processUpdates(IList)
 * @see #processDone(BackgroundTaskResult)
 */
public interface TaskDefinition<RESULT, UPDATE, EXCEPTION extends Exception> {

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
    RESULT runInBackground(BackgroundTask.Context<UPDATE> context) throws EXCEPTION;

    /**
     * This method will be called on the UI thread and may update user interface elements
     * based on the intermediate updates published via the {@link Context}.
     * <p>
     * The default implementation of the method does nothing.
     *
     * @see Context#publishUpdate(Object)
     */
    default void processUpdates(IList<UPDATE> updates) {}

    /**
     * This method will be called on the UI thread and must process the result of the task.
     */
    void processDone(BackgroundTaskResult<RESULT, EXCEPTION> taskResult);
}
