// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/** A read-only observable optional value. */
public interface ROptional<E> {

  boolean isPresent();

  boolean isNull();

  /** The value, which must be present. */
  E get();

  E getOrNull();

  /** Registers a listener and returns this optional, typed as the listener's value type. */
  <T extends E> ROptional<T> onChanged(Consumer<? super OptionalChangeEvent<T>> listener);
}
