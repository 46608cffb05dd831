package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.time.DurationInMillis;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.document.attribute.RichText;

/**
 * Read-only view of one task. Its state, title, step and progress are readable values that change
 * while the task runs.
 */
public interface BackgroundTaskMonitor {

    //region State

    enum State {

        /**
         * Only RUNNING and RUNNING_CANCEL_REQUESTED count as running. CANCELED, COMPLETED and
         * FAILED do not.
         */
        RUNNING,
        RUNNING_CANCEL_REQUESTED,
        CANCELED,
        COMPLETED,

        /**
         * The {@link BackgroundTask} has thrown an exception (in other words, it wasn't cancelled by the user nor
         * successfully completed).
         */
        FAILED;

        public boolean isRunning() {
            // Any new running state must be listed here too, otherwise isRunning reports false for
            // it.
            return this == RUNNING || this == RUNNING_CANCEL_REQUESTED;
        }
    }

    //endregion

    /* ///////////////// accessing properties ///////////////// */

    /**
     * The state of the associated task.
     */
    RObject<State> state();

    /**
     * A short description of the associated task,
     * which may be rendered in the user interface.
     */
    RObject<RichText> title();

    /**
     * A short description of the currently executing step of the associated task,
     * which may be rendered in the user interface.
     */
    RObject<RichText> step();

    /**
     * The progress of the associated task as a fraction of its size.
     * A task's progress will increase as it approaches completion,
     * and will be {@code 1.0} after it has completed.
     * This percent may be rendered in the user interface.
     */
    RDouble progress();

    /**
     * The point in time when the associated task was started.
     */
    InstantInMillis startedAt();

    /**
     * The point in time when the associated task stopped.
     * Will return {@code null} if it is still running.
     */
    InstantInMillis stoppedAt();

    /**
     * The associated task's total execution time.
     * While the task is running the duration ends "now".
     */
    DurationInMillis elapsed();
}
