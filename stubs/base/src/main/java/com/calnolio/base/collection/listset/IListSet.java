// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.listset;

import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;

/** An immutable ordered set. Duplicates given to the factories are dropped. */
public interface IListSet<E> extends RListSet<E> {

  @SafeVarargs
  static <E> IListSet<E> of(E... elements) {
    return ListSetImpl.copyOf(ObjectIterable.of(elements), true, true);
  }

  static <E> IListSet<E> ofAll(ObjectIterable<? extends E> elements) {
    return ListSetImpl.copyOf(elements, true, true);
  }
}
