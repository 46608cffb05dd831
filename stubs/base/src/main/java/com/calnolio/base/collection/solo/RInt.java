// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/** A read-only observable int. */
public interface RInt {

  int get();

  RInt onChanged(Consumer<? super IntChangeEvent> listener);

  RInt offChanged(Consumer<? super IntChangeEvent> listener);
}
