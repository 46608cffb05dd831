/*
 * Fluent builder for an animation: an ordered list of parts (scenes, pauses and actions) plus
 * settings for frame rate, repetition count, auto-reverse and the interpolation curve. show()
 * turns it into a Show in the current Cinema, which reads these settings once when it is built, so
 * later setter calls do not change a show already made. A movie built with a source and a name
 * carries a MovieKey, and starting a show with that key stops any running show with an equal key.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.movie._internal.Action;
import com.calnolio.document.cinema.movie._internal.MoviePart;
import com.calnolio.document.cinema.movie._internal.Pause;

import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Movie {

  private static final int DEFAULT_FPS = 60;
  /**
   * Sentinel meaning repeat forever; Show tests for this value instead of counting up to it.
   */
  static final int MAX_REPEAT = Integer.MAX_VALUE;

  public static Movie of() {
    return new Movie(null, null);
  }

  public static Movie of(@NotNull Object source, @NotNull String name) {
    return new Movie(source, name);
  }

  private Interpolation interpolation = Interpolation.LINEAR;
  /**
   * Null for anonymous movies; otherwise it lets Show find and stop an earlier show of the same
   * source and name.
   */
  final @Nullable MovieKey key;
  final WList<MoviePart> parts = WList.of();
  private int frameRate = DEFAULT_FPS;
  private int repeatCount = 1;
  private boolean autoReverse;

  private Movie(@Nullable Object source, @Nullable String name) {
    if (source != null) {
      assert name != null;
      this.key = new MovieKey(source, name);
    } else {
      this.key = null;
    }
  }

  public Movie fps(int fps) {
    this.frameRate = fps;
    return this;
  }

  public int fps() {
    return frameRate;
  }

  /**
   * Show asserts that the count is at least 1, and repeat(Integer.MAX_VALUE) is the same as
   * indefinite().
   */
  public Movie repeat(int times) {
    this.repeatCount = times;
    return this;
  }

  public Movie indefinite() {
    this.repeatCount = MAX_REPEAT;
    return this;
  }

  public boolean isIndefinite() {
    return repeatCount == MAX_REPEAT;
  }

  public int repetitions() {
    return repeatCount;
  }

  public Movie autoReverse() {
    this.autoReverse = true;
    return this;
  }

  public boolean isAutoReverse() {
    return autoReverse;
  }

  public Movie interpolation(Interpolation interpolation) {
    this.interpolation = interpolation;
    return this;
  }

  public Interpolation interpolation() {
    return this.interpolation;
  }

  public Movie scene(Scene scene) {
    parts.inject(scene);
    return this;
  }

  public Movie pause(int pauseInMillis) {
    // A zero or negative pause adds no part.
    if (pauseInMillis > 0) {
      parts.inject(new Pause(pauseInMillis));
    }
    return this;
  }

  public Movie action(Consumer<Show> action) {
    parts.inject(new Action(action));
    return this;
  }

  /**
   * Wrapped as a Consumer that ignores the show, so both overloads produce the same kind of Action
   * part.
   */
  public Movie action(Runnable action) {
    parts.inject(new Action(show -> action.run()));
    return this;
  }

  /**
   * Each call builds a new Show, and the Show constructor starts it right away.
   */
  public Show show() {
    Cinema cinema = Cinema.current();
    return new Show(this, cinema.isTestEnvironment());
  }

  @EnhancedBySuperJava
  static final class MovieKey implements Value {

    @NotNull
    private final Object source;
    @NotNull
    private final String name;

    private MovieKey(@NotNull Object source, @NotNull String name) {
      this.source = source;
      this.name = name;
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      MovieKey other = (MovieKey) o;
      return Objects.equals(source, other.source) &&
          Objects.equals(name, other.name);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
      return Objects.hash(source, name);
    }
  }
}
