// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.iterate;

import java.util.NoSuchElementException;

/** The ints given by {@link ObjectIterable#mapToInt}. */
public final class IntIterable {

  private final int[] values;

  IntIterable(int[] values) {
    this.values = values;
  }

  /** The largest value; there must be one. */
  public int max() {
    if (values.length == 0) {
      throw new NoSuchElementException("empty");
    }
    int max = values[0];
    for (int value : values) {
      max = Math.max(max, value);
    }
    return max;
  }

  public int sum() {
    int sum = 0;
    for (int value : values) {
      sum += value;
    }
    return sum;
  }
}
