// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/** A read-only observable value. */
public interface RObject<E> {

  E get();

  /** Registers a listener, told after each real change (never on registration). */
  RObject<E> onChanged(Consumer<? super ObjectChangeEvent<E>> listener);

  RObject<E> offChanged(Consumer<? super ObjectChangeEvent<E>> listener);

  /** A live value that follows this one through {@code mapper}. */
  <R> RObject<R> mapToObject(Function<? super E, ? extends R> mapper);

  /** A live int that follows this value through {@code mapper}. */
  RInt mapToInt(ToIntFunction<? super E> mapper);
}
