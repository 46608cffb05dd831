package com.calnolio.document.cinema.async;

/**
 * Adds cancel(). For the task to stop, the task itself must poll Context.isCancelled or call
 * checkCancellation.
 */
public interface CancellableBackgroundTaskMonitor extends BackgroundTaskMonitor {

    /**
     * Cancels the associated task, or does nothing if the task has already completed.
     */
    void cancel();
}
