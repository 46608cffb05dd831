// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection._internal.ListImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;

import java.util.stream.Collector;

/** A writable list. */
public interface WList<E> extends RList<E> {

  static <E> WList<E> of() {
    return new ListImpl<>(false);
  }

  static <E> Collector<E, ?, WList<E>> collector() {
    return Collector.of(WList::<E>of, WList::inject, (a, b) -> a.injectAll(b));
  }

  /** Appends {@code element}. */
  WList<E> inject(E element);

  WList<E> injectAll(ObjectIterable<? extends E> elements);

  /** Removes {@code element}, which must be in the list. */
  WList<E> extract(E element);
}
