/*
 * A timed step of a Movie: a duration in milliseconds plus motions that each get the eased
 * fraction on every frame while the scene runs. The overloads wrap a Runnable, a DoubleConsumer,
 * or a target with an end value into a Motion. Show reads the duration and the motions through the
 * package-private getters when it builds its snapshot.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.cinema.movie._internal.MoviePart;

import java.util.function.DoubleConsumer;

public final class Scene implements MoviePart {

  public static Scene of(int durationInMillis) {
    return new Scene(durationInMillis);
  }

  private final int duration;
  private final WList<Motion> motions = WList.of();

  private Scene(int duration) {
    this.duration = duration;
  }

  public Scene motion(Motion motion) {
    motions.inject(motion);
    return this;
  }

  public Scene motion(Runnable action) {
    // The action runs on every frame and ignores the fraction.
    motions.inject((Motion) (show, fraction) -> action.run());
    return this;
  }

  public Scene motion(DoubleConsumer action) {
    motions.inject((Motion) (show, fraction) -> action.accept(fraction));
    return this;
  }

  public Scene motion(WDouble target, double endValue) {
    return motion(DoubleMotion.of(target, endValue));
  }

  public Scene motion(WInt target, int endValue) {
    return motion(IntMotion.of(target, endValue));
  }

  public <E extends Interpolatable<E>> Scene motion(WObject<E> target, E endValue) {
    return motion(ObjectMotion.of(target, endValue));
  }

  RList<Motion> getMotions() {
    return motions;
  }

  int getDuration() {
    return duration;
  }
}
