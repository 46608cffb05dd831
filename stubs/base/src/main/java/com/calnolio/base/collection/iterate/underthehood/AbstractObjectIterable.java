// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.iterate.underthehood;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;

/** Base of iterables: every operation is built on {@link #iterator()}. */
public abstract class AbstractObjectIterable<E> implements ObjectIterable<E> {

  @Override
  public abstract ObjectIterator<E> iterator();

  @Override
  public String toString() {
    return "[" + toString(", ") + "]";
  }
}
