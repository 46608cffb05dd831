/*
 * Runs background tasks through `Cinema.current().async()` and checks what reaches the monitor and
 * the done callback. Each test starts its task inside `CINEMA.callOnPulse`, so the task is
 * launched from the pulse thread. The test thread then blocks in `result()` until `deliver`
 * completes the `done` future. Updates gather in the per-test `updates` list, and the monitor is
 * read only after the result has arrived.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.document.attribute.RichText;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.async.BackgroundTask;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor.State;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.CancellableBackgroundTaskMonitor;
import com.calnolio.document.cinema.async.TaskDefinition;
import com.calnolio.document.standin.StandInCinema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** J18: run a background task and watch its monitor and result. */
class J18BackgroundTaskTest {
  /**
   * One shared instance serves every test; `callOnPulse` runs its lambda on the pulse thread and
   * hands back the lambda's value.
   */
  private static final StandInCinema CINEMA = StandInCinema.instance();

  /**
   * Filled only by the update consumer. JUnit makes a new test instance for each test method, so
   * updates never leak from one test into another.
   */
  private final List<Object> updates = new ArrayList<>();
  /**
   * Completed once by `deliver`. Any later `complete` call on a `CompletableFuture` is ignored.
   */
  private final CompletableFuture<BackgroundTaskResult<String, IOException>> done = new CompletableFuture<>();

  /**
   * If the done callback never runs, the `TimeoutException` thrown after five seconds fails the
   * test instead of letting it hang.
   */
  private BackgroundTaskResult<String, IOException> result() throws Exception {
    return done.get(5, TimeUnit.SECONDS);
  }

  /** Takes the result, checking that it came on the pulse. */
  private void deliver(BackgroundTaskResult<String, IOException> result) {
    // A failing assertion here is thrown on the pulse thread before `complete` runs, so the test
    // then fails by timeout in `result()`.
    assertTrue(Cinema.current().isCinemaThread());
    done.complete(result);
  }

  @Test
  void resultAndUpdatesArriveOnThePulse() throws Exception {
    // The task publishes the updates 1 and 2 in order, then finishes with the value "done".
    BackgroundTask<String, Integer, IOException> task = context -> {
      context.publishUpdate(1);
      context.publishUpdate(2);
      return "done";
    };
    // The update consumer gets a list of updates, so `forEach` flattens it. The test expects `[1,
    // 2]` in order however the updates are grouped.
    BackgroundTaskMonitor monitor = CINEMA.callOnPulse(
        () -> Cinema.current().async().run(task, list -> list.forEach(updates::add), this::deliver));
    BackgroundTaskResult<String, IOException> result = result();
    assertEquals("done", result.get());
    // By the time the result has arrived, both updates are expected to be in the list already.
    assertEquals(List.of(1, 2), updates);
    assertEquals(State.COMPLETED, monitor.state().get());
    assertEquals(1.0, monitor.progress().get());
  }

  @Test
  void cancelledTaskHasNoResult() throws Exception {
    // The latch makes sure the task is running before `cancel` is called, so cancellation stops a
    // running loop and not a task that never started.
    CountDownLatch started = new CountDownLatch(1);
    CancellableBackgroundTaskMonitor monitor = CINEMA.callOnPulse(() -> Cinema.current().async().runCancellable(
        context -> {
          started.countDown();
          // The loop can end only when `checkCancellation` throws. `onSpinWait` just marks the
          // busy wait.
          while (true) {
            context.checkCancellation();
            Thread.onSpinWait();
          }
        }, this::deliver));
    assertTrue(started.await(5, TimeUnit.SECONDS));
    monitor.cancel();
    BackgroundTaskResult<String, IOException> result = result();
    assertTrue(result.isCancelled());
    assertNull(result.getOrNull());
    assertEquals("default", result.getOrDefault("default"));
    assertEquals(Optional.empty(), result.getAsOptional());
    // A cancelled result has no value and no exception, so both `get` and `exception` throw
    // `IllegalStateException`.
    assertThrows(IllegalStateException.class, result::get);
    assertThrows(IllegalStateException.class, result::exception);
    assertEquals(State.CANCELED, CINEMA.callOnPulse(() -> monitor.state().get()));
  }

  @Test
  void failedTaskKeepsItsException() throws Exception {
    IOException failure = new IOException("disk gone");
    // `TaskDefinition` bundles the background work and the done handler in one object, instead of
    // passing a lambda and a callback.
    BackgroundTaskMonitor monitor = CINEMA.callOnPulse(() -> Cinema.current().async().run(
        new TaskDefinition<String, RichText, IOException>() {
          @Override
          public String runInBackground(BackgroundTask.Context<RichText> context) throws IOException {
            throw failure;
          }

          @Override
          public void processDone(BackgroundTaskResult<String, IOException> taskResult) {
            deliver(taskResult);
          }
        }));
    BackgroundTaskResult<String, IOException> result = result();
    assertTrue(result.isFailed());
    // `assertSame` requires the very exception object that was thrown, not a copy or a wrapper.
    assertSame(failure, result.exception());
    assertEquals("default", result.getOrDefault("default"));
    assertThrows(IllegalStateException.class, result::get);
    assertEquals(State.FAILED, CINEMA.callOnPulse(() -> monitor.state().get()));
    assertFalse(State.FAILED.isRunning());
  }
}
