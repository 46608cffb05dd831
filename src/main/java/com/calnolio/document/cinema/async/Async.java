/*
 * Runs background tasks for a cinema and reports their progress and outcome through callbacks.
 * Each task shape has an abstract full form taking an update consumer and a done consumer, a final
 * shortcut for tasks whose update type is Void, and a TaskDefinition form that bundles the work
 * with its callbacks. Cancellable variants return a monitor that can cancel. Supervision is
 * started and stopped with the same Key128.
 */
package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.crypto.Key128;

import java.util.function.Consumer;

public abstract class Async {

    /* ///////////////// running ///////////////// */

    public abstract <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(
            BackgroundTask<RESULT, UPDATE, EXCEPTION> task,
            Consumer<IList<UPDATE>> updateConsumer,
            Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer);

    /**
     * Shortcut for tasks that publish no updates: delegates to the full run with an update
     * consumer that ignores its list.
     */
    public final <RESULT, EXCEPTION extends Exception> BackgroundTaskMonitor run(BackgroundTask<RESULT, Void, EXCEPTION> task,
                                                                                 Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
        return run(task, __ -> {}, doneConsumer);
    }

    public abstract <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(
            CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> task,
            Consumer<IList<UPDATE>> updateConsumer,
            Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer);

    /**
     * Same delegation as the plain run shortcut, for the cancellable form.
     */
    public final <RESULT, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(CancellableBackgroundTask<RESULT, Void, EXCEPTION> task,
                                                                                                       Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
        return runCancellable(task, __ -> {}, doneConsumer);
    }

    /* ///////////////// supervision ///////////////// */

    public abstract RList<BackgroundTaskMonitor> startBackgroundTaskSupervision(Key128 key);

    /**
     * Pairs with startBackgroundTaskSupervision through the same key.
     */
    public abstract void stopBackgroundTaskSupervision(Key128 key);

    //region TaskDefinition

    /* ///////////////// task definition ///////////////// */

    public abstract <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(
            TaskDefinition<RESULT, UPDATE, EXCEPTION> taskDefinition);

    //endregion

    //region CancellableTaskDefinition

    /* ///////////////// cancellable task definition ///////////////// */

    public abstract <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(
            CancellableTaskDefinition<RESULT, UPDATE, EXCEPTION> cancellableTaskDefinition);

    //endregion
}
