// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.iterate.underthehood;

import com.calnolio.base.collection.iterate.ObjectIterator;

import java.util.NoSuchElementException;

/** Base of iterators: subclasses say {@link #hasNext()} and give the next element in {@link #provideNext()}. */
public abstract class AbstractObjectIterator<E> implements ObjectIterator<E> {

  @Override
  public abstract boolean hasNext();

  /** Called by {@link #next()} only when {@link #hasNext()} is true. */
  protected abstract E provideNext();

  @Override
  public final E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return provideNext();
  }
}
