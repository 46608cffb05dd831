package com.calnolio.document.cinema.async;

import com.calnolio.document.attribute.RichText;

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
public interface BackgroundTask<RESULT, UPDATE, EXCEPTION extends Exception> {

    //region Context

    /**
     * A context to publish update(s) for processing on the UI thread. Those updates will be repeatedly passed to the
     * consumer passed into {@link com.calnolio.document.cinema.async.Async#run(BackgroundTask, Consumer, Consumer)},
     * which operates on the UI thread.
     */
    interface Context<UPDATE> {

        /**
         * Title, step and progress are published separately from the typed UPDATE values.
         */
        void publishTitle(RichText title);

        void publishStep(RichText step);

        void publishProgress(double percent);

        /**
         * Updates published here do not reach the update consumer one by one. The consumer
         * receives them as an IList.
         */
        void publishUpdate(UPDATE update);
    }

    //endregion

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
    RESULT runInBackground(Context<UPDATE> context) throws EXCEPTION;
}
