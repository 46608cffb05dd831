/*
 * Integer counterpart of DoubleMotion: it captures the target's value at the first init, writes
 * rounded blends toward the end value, and goes quiet once another writer bumps the target's
 * revision.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.numeric.Numerics;

public final class IntMotion implements Motion {

  public static IntMotion of(WInt target, int endValue) {
    return new IntMotion(target, endValue);
  }

  private final WInt target;
  private final int endValue;
  private int startValue;
  private int lastRevision;
  private boolean initialized;

  private IntMotion(WInt target, int endValue) {
    this.target = target;
    this.endValue = endValue;
  }

  @Override
  public void init() {
    // An int has no NaN sentinel, so a flag records that the start was captured.
    if (!initialized) {
      startValue = target.get();
      initialized = true;
    }
    lastRevision = target.revision();
  }

  @Override
  public void move(Show show, double fraction) {
    if (target.revision() != lastRevision) {
      return;
    }
    // Example: start 0, end 10, fraction 0.5 gives 5; fraction 1 sets the end exactly.
    int value = fraction == 1.0 ? endValue : (int) Numerics.round(startValue + (fraction * (endValue - startValue)));
    target.set(value);
    lastRevision = target.revision();
  }
}
