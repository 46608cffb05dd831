// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection._internal.ListImpl;

/** Builds an {@link IList}. */
public interface IListBuilder<E> extends Iterable<E> {

  static <E> IListBuilder<E> of() {
    return new ListImpl<>(false);
  }

  /** Raw, so that {@code var b = ofInitialCapacity(n)} builds a list of the type its use asks for. */
  @SuppressWarnings("rawtypes")
  static IListBuilder ofInitialCapacity(int initialCapacity) {
    return new ListImpl<>(false);
  }

  /** Appends {@code element}. */
  IListBuilder<E> inject(E element);

  IList<E> build();
}
