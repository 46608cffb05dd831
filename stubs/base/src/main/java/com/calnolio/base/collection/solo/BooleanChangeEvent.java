// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

/** A change of an {@link RBoolean}. */
public record BooleanChangeEvent(boolean newValue) {

  /** Whether the new value is true. */
  public boolean isTrue() {
    return newValue;
  }
}
