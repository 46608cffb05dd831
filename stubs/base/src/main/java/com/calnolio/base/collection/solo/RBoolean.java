// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/** A read-only observable boolean. */
public interface RBoolean {

  boolean isTrue();

  boolean isFalse();

  RBoolean onChanged(Consumer<? super BooleanChangeEvent> listener);

  RBoolean offChanged(Consumer<? super BooleanChangeEvent> listener);
}
