/*
 * Motion that drives a WDouble from its value at the first init toward a fixed end value by a
 * linear blend of the fraction. It stops writing once anything else changes the target, which it
 * detects by comparing the target's revision with the one recorded after its own last write.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.collection.solo.WDouble;

public final class DoubleMotion implements Motion {

  public static DoubleMotion of(WDouble target, double endValue) {
    return new DoubleMotion(target, endValue);
  }

  private final WDouble target;
  private final double endValue;
  private double startValue = Double.NaN;
  private int lastRevision;

  private DoubleMotion(WDouble target, double endValue) {
    this.target = target;
    this.endValue = endValue;
  }

  @Override
  public void init() {
    // NaN marks a start not yet captured, so a later init, such as on the reverse pass or a
    // repetition, keeps the original start.
    if (Double.isNaN(startValue)) {
      startValue = target.get();
    }
    lastRevision = target.revision();
  }

  @Override
  public void move(Show show, double fraction) {
    if (target.revision() != lastRevision) {
      return;
    }
    double value = fraction == 1.0 ? endValue : startValue + (fraction * (endValue - startValue));
    target.set(value);
    lastRevision = target.revision();
  }
}
