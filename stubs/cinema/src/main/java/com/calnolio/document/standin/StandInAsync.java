// Stand-in back end for running the library here: background tasks on worker threads, reported on the pulse.
package com.calnolio.document.standin;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.crypto.Key128;
import com.calnolio.base.time.DurationInMillis;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.async.BackgroundTask;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.CancellableBackgroundTask;
import com.calnolio.document.cinema.async.CancellableBackgroundTaskMonitor;
import com.calnolio.document.cinema.async.CancellableTaskDefinition;
import com.calnolio.document.cinema.async.TaskDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Each task runs on a worker thread. What it publishes reaches the monitor and the update
 * consumer on the pulse; updates published between two pulses come as one list. The result comes
 * on the pulse after the last updates. Running monitors are listed in every supervision list
 * while they run. Tasks are started from the cinema thread.
 */
final class StandInAsync extends Async {

  @FunctionalInterface
  private interface Work<RESULT, UPDATE, EXCEPTION extends Exception> {
    RESULT run(CancellableBackgroundTask.Context<UPDATE> context) throws EXCEPTION;
  }

  private final StandInCinema cinema;
  private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
    Thread thread = new Thread(task, "stand-in background task");
    thread.setDaemon(true);
    return thread;
  });
  private final WList<BackgroundTaskMonitor> running = WList.of();
  private final Map<Key128, WList<BackgroundTaskMonitor>> supervisions = new HashMap<>();

  StandInAsync(StandInCinema cinema) {
    this.cinema = cinema;
  }

  @Override
  public <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(
      BackgroundTask<RESULT, UPDATE, EXCEPTION> task,
      Consumer<IList<UPDATE>> updateConsumer,
      Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
    return start(task::runInBackground, updateConsumer, doneConsumer);
  }

  @Override
  public <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(
      CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> task,
      Consumer<IList<UPDATE>> updateConsumer,
      Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
    return start(task::runInBackground, updateConsumer, doneConsumer);
  }

  @Override
  public <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(
      TaskDefinition<RESULT, UPDATE, EXCEPTION> taskDefinition) {
    return this.<RESULT, UPDATE, EXCEPTION>start(
        taskDefinition::runInBackground, taskDefinition::processUpdates, taskDefinition::processDone);
  }

  @Override
  public <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(
      CancellableTaskDefinition<RESULT, UPDATE, EXCEPTION> cancellableTaskDefinition) {
    return this.<RESULT, UPDATE, EXCEPTION>start(cancellableTaskDefinition::runInBackground,
        cancellableTaskDefinition::processUpdate, cancellableTaskDefinition::processDone);
  }

  /**
   * Lists the monitors of the tasks running now and of those started until the supervision stops;
   * a monitor leaves the list when its task has ended.
   */
  @Override
  public RList<BackgroundTaskMonitor> startBackgroundTaskSupervision(Key128 key) {
    WList<BackgroundTaskMonitor> monitors = WList.of();
    running.forEach(monitors::inject);
    supervisions.put(key, monitors);
    return monitors;
  }

  @Override
  public void stopBackgroundTaskSupervision(Key128 key) {
    supervisions.remove(key);
  }

  @SuppressWarnings("unchecked")
  private <RESULT, UPDATE, EXCEPTION extends Exception> Monitor<UPDATE> start(
      Work<RESULT, UPDATE, EXCEPTION> work,
      Consumer<IList<UPDATE>> updateConsumer,
      Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
    Monitor<UPDATE> monitor = new Monitor<>(updateConsumer);
    running.inject(monitor);
    supervisions.values().forEach(monitors -> monitors.inject(monitor));
    workers.execute(() -> {
      BackgroundTaskResult<RESULT, EXCEPTION> result;
      try {
        result = BackgroundTaskResult.ofCompleted(work.run(monitor));
      } catch (CancellationException e) {
        result = BackgroundTaskResult.ofCanceled();
      } catch (Exception e) {
        result = BackgroundTaskResult.ofFailed((EXCEPTION) e);
      }
      BackgroundTaskResult<RESULT, EXCEPTION> finalResult = result;
      cinema.runOnPulse(() -> {
        monitor.flushUpdates();
        monitor.stoppedAt = System.currentTimeMillis();
        if (finalResult.isCompleted()) monitor.progress.set(1.0);
        monitor.state.set(BackgroundTaskMonitor.State.valueOf(finalResult.type().name()));
        running.extract(monitor);
        supervisions.values().forEach(monitors -> monitors.extract(monitor));
        doneConsumer.accept(finalResult);
      });
    });
    return monitor;
  }

  /**
   * The monitor, and the context the task publishes through. The context methods run on the
   * worker; the observable values change on the pulse only.
   */
  private final class Monitor<UPDATE>
      implements CancellableBackgroundTaskMonitor, CancellableBackgroundTask.Context<UPDATE> {

    private final WObject<State> state = WObject.of(State.RUNNING);
    private final WObject<RichText> title = WObject.of(RichText.EMPTY);
    private final WObject<RichText> step = WObject.of(RichText.EMPTY);
    private final WDouble progress = WDouble.of(0.0);
    private final long startedAt = System.currentTimeMillis();
    private volatile long stoppedAt = -1;
    private volatile boolean cancelled;

    private final Consumer<IList<UPDATE>> updateConsumer;
    private IListBuilder<UPDATE> pendingUpdates = IListBuilder.of();
    private boolean flushScheduled;

    private Monitor(Consumer<IList<UPDATE>> updateConsumer) {
      this.updateConsumer = updateConsumer;
    }

    @Override
    public void publishTitle(RichText title) {
      cinema.runOnPulse(() -> this.title.set(title));
    }

    @Override
    public void publishStep(RichText step) {
      cinema.runOnPulse(() -> this.step.set(step));
    }

    @Override
    public void publishProgress(double percent) {
      cinema.runOnPulse(() -> progress.set(percent));
    }

    @Override
    public void publishUpdate(UPDATE update) {
      synchronized (this) {
        pendingUpdates.inject(update);
        if (flushScheduled) return;
        flushScheduled = true;
      }
      cinema.runOnPulse(this::flushUpdates);
    }

    private void flushUpdates() {
      IList<UPDATE> updates;
      synchronized (this) {
        if (!flushScheduled) return;
        updates = pendingUpdates.build();
        pendingUpdates = IListBuilder.of();
        flushScheduled = false;
      }
      updateConsumer.accept(updates);
    }

    @Override
    public boolean isCancelled() {
      return cancelled;
    }

    @Override
    public void cancel() {
      cinema.runNowOrOnPulse(() -> {
        if (state.get() == State.RUNNING) {
          cancelled = true;
          state.set(State.RUNNING_CANCEL_REQUESTED);
        }
      });
    }

    @Override
    public RObject<State> state() {
      return state;
    }

    @Override
    public RObject<RichText> title() {
      return title;
    }

    @Override
    public RObject<RichText> step() {
      return step;
    }

    @Override
    public RDouble progress() {
      return progress;
    }

    @Override
    public InstantInMillis startedAt() {
      return InstantInMillis.of(startedAt);
    }

    @Override
    public InstantInMillis stoppedAt() {
      long stopped = stoppedAt;
      return stopped < 0 ? null : InstantInMillis.of(stopped);
    }

    @Override
    public DurationInMillis elapsed() {
      long stopped = stoppedAt;
      return DurationInMillis.of((stopped < 0 ? System.currentTimeMillis() : stopped) - startedAt);
    }
  }
}
