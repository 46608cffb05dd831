// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.sugar;

import java.util.HashMap;

/** Counts per key. */
public final class WCounter {

  private final HashMap<Object, Integer> counts = new HashMap<>();

  private WCounter() {
  }

  public static WCounter of() {
    return new WCounter();
  }

  /** Adds one to the count of {@code key} and gives the new count. */
  public int incReturningCount(Object key) {
    return counts.merge(key, 1, Integer::sum);
  }
}
