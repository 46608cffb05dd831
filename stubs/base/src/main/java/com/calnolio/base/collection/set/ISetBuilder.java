// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;

/** Builds an {@link ISet}. */
public interface ISetBuilder<E> {

  static <E> ISetBuilder<E> of() {
    return new ListSetImpl<>(false, false);
  }

  /** Adds {@code element}, which must not be in the set yet. */
  ISetBuilder<E> inject(E element);

  ISetBuilder<E> injectAll(ObjectIterable<? extends E> elements);

  boolean isEmpty();

  ISet<E> build();
}
