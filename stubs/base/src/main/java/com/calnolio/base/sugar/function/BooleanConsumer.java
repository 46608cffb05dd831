// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.sugar.function;

@FunctionalInterface
public interface BooleanConsumer {
  void accept(boolean value);
}
