/*
 * Motion that drives a WObject holding an Interpolatable value by asking the start value to
 * interpolate toward a fixed end. As with the numeric motions, the start is captured once at the
 * first init. A revision check makes it stop writing after anything else changes the target.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.sugar.Checks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectMotion<E extends Interpolatable<E>> implements Motion {

  public static <E extends Interpolatable<E>> ObjectMotion<E> of(WObject<E> target, @NotNull E endValue) {
    return new ObjectMotion<>(target, endValue);
  }

  private final WObject<E> target;
  private final @NotNull E endValue;
  private @Nullable E startValue;
  private int lastRevision;

  private ObjectMotion(WObject<E> target, @NotNull E endValue) {
    this.target = target;
    this.endValue = endValue;
  }

  @Override
  public void init() {
    if (startValue == null) {
      startValue = target.get();
    }
    lastRevision = target.revision();
  }

  @Override
  public void move(Show show, double fraction) {
    if (target.revision() != lastRevision) {
      return;
    }
    E value;
    if (fraction == 1.0) {
      value = endValue;
    } else {
      // This fails only when the target held null at every init so far; fraction 1 still works
      // because it needs no start.
      Checks.checkState(startValue != null);
      value = startValue.interpolate(endValue, fraction);
    }
    target.set(value);
    lastRevision = target.revision();
  }
}
