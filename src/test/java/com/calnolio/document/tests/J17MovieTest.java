package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.cinema.movie.Interpolation;
import com.calnolio.document.cinema.movie.Movie;
import com.calnolio.document.cinema.movie.Scene;
import com.calnolio.document.cinema.movie.Show;
import com.calnolio.document.standin.StandInCinema;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J17: animate values with a Movie of Scenes and Motions, on the stand-in's real pulses. */
class J17MovieTest {
  private static final StandInCinema CINEMA = StandInCinema.instance();

  /**
   * Collects what the motions and actions record, in order, for the assertions.
   */
  private final List<Object> seen = new ArrayList<>();

  /** Shows the movie on the pulse and waits until the show is done. */
  private static Show play(Movie movie) throws InterruptedException {
    // The show is started on the pulse, and the result is returned only once it is done.
    return awaitDone(CINEMA.callOnPulse(movie::show));
  }

  private static Show awaitDone(Show show) throws InterruptedException {
    // Polls at most 500 times with 10 ms sleeps, about five seconds, then asserts that the show is
    // done so a hang fails the test.
    for (int i = 0; i < 500 && !CINEMA.callOnPulse(show::isDone); i++) {
      Thread.sleep(10);
    }
    assertTrue(CINEMA.callOnPulse(show::isDone));
    return show;
  }

  @Test
  void motionsReachTheirEndValues() throws InterruptedException {
    WDouble opacity = WDouble.of(0);
    WInt x = WInt.of(100);
    WObject<Size> size = WObject.of(Size.of(0, 0));
    // Motions drive a double, an int and an object to their end values, and the runnable motion
    // records the opacity once per step.
    play(Movie.of().scene(Scene.of(100)
        .motion(opacity, 1)
        .motion(x, 0)
        .motion(size, Size.of(30, 40))
        .motion(() -> seen.add(opacity.get()))));
    assertEquals(1.0, opacity.get());
    assertEquals(0, x.get());
    assertEquals(Size.of(30, 40), size.get());
    // More than two entries show that the runnable ran on several pulses, not only at the start
    // and the end.
    assertTrue(seen.size() > 2, "one step per pulse: " + seen);
  }

  @Test
  void autoReverseRepeatsGoForthAndBack() throws InterruptedException {
    WInt x = WInt.of(0);
    play(Movie.of().repeat(2).autoReverse().scene(Scene.of(50).motion(x, 10).motion(() -> {
      // Only changes are recorded, so repeated pulses at the same value do not count twice.
      if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(x.get())) seen.add(x.get());
    })));
    // Each repetition goes up to 10 and back down to 0.
    assertEquals(2, seen.stream().filter(value -> value.equals(10)).count(), seen.toString());
    assertEquals(2, seen.stream().filter(value -> value.equals(0)).count(), seen.toString());
    assertEquals(0, x.get());
  }

  @Test
  void valueWrittenElsewhereIsLeftAlone() throws InterruptedException {
    WDouble value = WDouble.of(0);
    play(Movie.of().scene(Scene.of(200).motion(value, 10).motion(() -> {
      // Once the runnable writes -1, the motion stops writing, so the value ends at -1 rather than
      // at 10.
      if (value.get() > 0) value.set(-1);
    })));
    assertEquals(-1.0, value.get());
  }

  @Test
  void partsRunInOrderUntilAnActionStopsTheShow() throws InterruptedException {
    // The parts run in sequence: action, pause, scene, then an action that stops the show, so the
    // final action is never reached.
    play(Movie.of()
        .action(() -> seen.add("first"))
        .pause(30)
        .scene(Scene.of(20).motion(() -> seen.add("frame")))
        .action(running -> {
          seen.add("stop");
          running.stop();
        })
        .action(() -> seen.add("never")));
    assertEquals("first", seen.get(0));
    assertEquals("stop", seen.get(seen.size() - 1));
    assertTrue(seen.contains("frame"));
  }

  @Test
  void showOfTheSameKeyStopsTheRunningOne() {
    Movie slow = Movie.of(this, "slide").scene(Scene.of(5000).motion(() -> { }));
    List<Show> shows = CINEMA.callOnPulse(() -> {
      // Measured inside one pulse, the count shows that starting the same key again replaces the
      // running show: first adds 1, other adds 1, second stops first and adds 1, net 2.
      int before = Show.RUNNING_SHOW_COUNT.get();
      Show first = slow.show();
      Show other = Movie.of(this, "fade").scene(Scene.of(5000).motion(() -> { })).show();
      Show second = slow.show();
      seen.add(Show.RUNNING_SHOW_COUNT.get() - before);
      return List.of(first, other, second);
    });
    CINEMA.runOnPulseAndWait(() -> {
      // The shows are checked and stopped on the pulse so no slow show keeps running after the
      // test.
      assertFalse(shows.get(0).isRunning());
      assertTrue(shows.get(1).isRunning());
      assertTrue(shows.get(2).isRunning());
      shows.forEach(Show::stop);
    });
    assertEquals(List.of(2), seen);
  }

  @Test
  void restartPlaysTheShowAgainFromTheStart() throws InterruptedException {
    Show done = play(Movie.of().repeat(2).action(() -> seen.add("run")));
    // Restarting a finished show runs both repetitions again, giving four runs in all.
    CINEMA.runOnPulseAndWait(done::restart);
    awaitDone(done);
    assertEquals(List.of("run", "run", "run", "run"), seen, "both repetitions again");

    seen.clear();
    Show running = CINEMA.callOnPulse(() -> {
      Show show = Movie.of(this, "slide").action(() -> seen.add("a")).pause(5000).action(() -> seen.add("b")).show();
      // Restarting a running keyed show adds no running show, so the difference is 0.
      int before = Show.RUNNING_SHOW_COUNT.get();
      show.restart();
      // The 0 comes before "a" because show() does not run the first action at once; the empty
      // pulse below runs it.
      seen.add(Show.RUNNING_SHOW_COUNT.get() - before);
      return show;
    });
    CINEMA.runOnPulseAndWait(() -> { });
    // The 5000 pause holds the show, so it is stopped before "b" is reached.
    CINEMA.runOnPulseAndWait(running::stop);
    assertEquals(List.of(0, "a"), seen, "one run, held by its pause");
  }

  @Test
  void everyCurveRunsFromZeroToExactlyOne() {
    // Each curve is sampled at 21 points from 0 to 1; it must start at exactly 0, never decrease,
    // never pass 1, and end at exactly 1.
    for (Interpolation curve : Interpolation.values()) {
      double last = curve.interpolate(0);
      assertEquals(0.0, last, curve.name());
      for (int step = 1; step <= 20; step++) {
        double value = curve.interpolate(step / 20.0);
        assertTrue(value >= last && value <= 1.0, curve + " at " + step / 20.0);
        last = value;
      }
      assertEquals(1.0, last, curve.name());
    }
    // SMOOTH is continuous at the middle: just below 0.5 it already gives 0.5, within 1e-9.
    assertEquals(0.5, Interpolation.SMOOTH.interpolate(Math.nextDown(0.5)), 1e-9, "the halves meet");
  }
}
