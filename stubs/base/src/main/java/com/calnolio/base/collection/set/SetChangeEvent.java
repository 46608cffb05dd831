// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;

/** One change of an observed set. */
public interface SetChangeEvent<E> {

  /** The removed elements. */
  ObjectIterable<E> oldElements();

  /** The added elements. */
  ObjectIterable<E> newElements();

  /** The set, after the change. */
  RSet<E> source();
}
