/*
 * Plays one Movie. The constructor copies the movie's settings, wraps each Scene in a snapshot,
 * and starts playback right away. A chain of Ticker runnables drives it: each one walks the parts,
 * applies the current scene's motions for the current time, runs actions, waits out pauses, and
 * reverses or repeats at the end, then schedules a fresh Ticker on the Cinema pulse. In the test
 * environment tickers run at once and recursively, pauses are skipped, and scene progress counts
 * frames instead of reading the clock. The generation number ties each Ticker to one activation,
 * so stop or restart ends older chains. Static state counts running shows and tracks the running
 * show per MovieKey.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.movie._internal.Action;
import com.calnolio.document.cinema.movie._internal.MoviePart;
import com.calnolio.document.cinema.movie._internal.Pause;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

public final class Show {

  /**
   * Raised in activate and lowered in deactivate, so it counts shows between those two calls.
   */
  private static final WInt runningShows = WInt.of(0);
  public static final RInt RUNNING_SHOW_COUNT = runningShows;
  private static final WMap<Movie.MovieKey, Show> showsByKey = WMap.of();

  private final @Nullable Movie.MovieKey key;
  private final boolean testEnvironment;
  private final IList<MoviePart> parts;
  private final Cinema cinema;
  private final int frameRate;
  private final int repeatCount;
  private final boolean autoReverse;
  private final Interpolation interpolation;

  private boolean forward = true;
  private int repetition;
  private long sceneStartMillis;
  private Iterator<MoviePart> partIterator;
  private SceneSnapshot currentScene;
  private int testFrame;
  /**
   * -1 means not running. Each activation takes a new value, also after a stop, so Tickers from an
   * earlier run exit their loop.
   */
  private int generation = -1;
  private int activations;

  Show(Movie movie, boolean testEnvironment) {
    key = movie.key;
    this.testEnvironment = testEnvironment;
    this.frameRate = movie.fps();
    this.repeatCount = movie.repetitions();
    assert this.repeatCount >= 1;
    this.autoReverse = movie.isAutoReverse();
    this.interpolation = movie.interpolation();
    // Scenes become SceneSnapshots that the Ticker reads; pauses and actions are kept as they are.
    this.parts = IList.ofAll(movie.parts.map(part -> (part instanceof Scene) ? new SceneSnapshot((Scene) part) : part));
    this.cinema = Cinema.current();
    restart();
  }

  /** Stops the show if it runs, then plays it again from its first part, forward. */
  public void restart() {
    stop();
    forward = true;
    repetition = 0;
    currentScene = null;
    testFrame = 0;
    partIterator = parts.iterator();
    // An empty movie stays not running and schedules nothing.
    if (!partIterator.hasNext()) {
      return;
    }
    activate();
    if (testEnvironment) {
      new Ticker().run();
    } else {
      cinema.runOnPulse(new Ticker());
    }
  }

  public void stop() {
    if (isRunning()) {
      deactivate();
    }
  }

  public boolean isRunning() {
    return generation != -1;
  }

  public boolean isDone() {
    return generation == -1;
  }

  private void activate() {
    // Skips -1 if the counter wraps around, since -1 means not running.
    generation = ++activations;
    if (generation == -1) {
      generation = ++activations;
    }
    runningShows.set(count -> count + 1);
    if (key != null) {
      @Nullable Show activeShow = showsByKey.getOrNull(key);
      if (activeShow != null) {
        // Stopping the earlier show resets its generation, so its pending Ticker leaves its loop.
        activeShow.stop();
      }
      showsByKey.inject(key, this);
    }
  }

  private void deactivate() {
    assert generation != -1;
    generation = -1;
    runningShows.set(count -> count - 1);
    if (key != null) {
      showsByKey.extract(key);
    }
  }

  private final class Ticker implements Runnable {

    private final int startGeneration;

    private Ticker() {
      assert generation != -1;
      startGeneration = generation;
    }

    @Override
    public void run() {
      // One run keeps handling parts until something has to wait; each return hands over to a
      // newly scheduled Ticker.
      while (startGeneration == generation) {
        long now = System.currentTimeMillis();
        if (currentScene != null) {
          applyMotions(now);
          if (currentScene != null) {
            scheduleNext(0);
            return;
          }
        }
        if (partIterator.hasNext()) {
          MoviePart part = partIterator.next();
          if (part instanceof Pause) {
            if (testEnvironment) {
              // pauses are skipped in the test environment
            } else {
              scheduleNext(((Pause) part).timeInMillis);
              return;
            }
          } else if (part instanceof Action) {
            ((Action) part).action.accept(Show.this);
          } else {
            currentScene = (SceneSnapshot) part;
            // Backdating by one frame interval makes the first frame already show progress; at 60
            // fps that is 1000 / 60 = 16 ms into the scene.
            sceneStartMillis = now - (1000L / frameRate);
            currentScene.motions.forEach(Motion::init);
          }
        } else {
          if (autoReverse) {
            if (forward) {
              forward = false;
              // The reverse pass walks the parts backwards, and because forward is false the
              // motions get 1 minus the eased fraction.
              partIterator = parts.reversed().iterator();
              currentScene = null;
              scheduleNext(0);
              return;
            } else {
              forward = true;
            }
          }
          // With auto-reverse, a forward pass and a backward pass together count as one
          // repetition.
          repetition++;
          if (repeatCount == Movie.MAX_REPEAT || repetition < repeatCount) {
            partIterator = parts.iterator();
            scheduleNext(0);
            return;
          } else {
            deactivate();
          }
        }
      }
    }

    private void applyMotions(long now) {
      assert currentScene != null;

      double interpolatedScene;
      if (testEnvironment) {
        testFrame++;
        // Example: 500 ms at 60 fps gives 30 frames, so the scene ends on test frame 30; a count
        // of 0 makes the division infinite, which caps to 1.
        int frameCount = (int) (currentScene.duration / 1000.0 * frameRate);
        interpolatedScene = interpolation.interpolate(Numerics.minOf(1.0, (double) testFrame / frameCount));
      } else {
        interpolatedScene = interpolation.interpolate(Numerics.minOf(1.0, ((double) now - sceneStartMillis) / currentScene.duration));
      }

      currentScene.motions.forEach(motion -> motion.move(Show.this, forward ? interpolatedScene : 1 - interpolatedScene));

      // The scene ends only on an exact 1.0, which every Interpolation returns for a fraction of
      // 1.
      if (interpolatedScene == 1.0) {
        currentScene = null;
        testFrame = 0;
      }
    }

    private void scheduleNext(int msDelay) {
      // A stopped show schedules nothing, which ends the chain.
      if (isRunning()) {
        if (testEnvironment) {
          new Ticker().run();
        } else {
          // The delay is turned into pulses, for example 250 ms at 60 fps gives 250 * 60 / 1000 =
          // 15.
          cinema.scheduleOnPulse(msDelay * frameRate / 1000, new Ticker());
        }
      }
    }
  }

  /**
   * Holds a scene's duration and motions as read when the Show was built.
   */
  private static final class SceneSnapshot implements MoviePart {

    private final int duration;
    private final IList<Motion> motions;

    private SceneSnapshot(Scene scene) {
      duration = scene.getDuration();
      motions = IList.ofAll(scene.getMotions());
    }
  }
}
