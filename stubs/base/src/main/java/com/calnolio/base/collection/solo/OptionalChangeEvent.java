// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import java.util.NoSuchElementException;

/** A change of an {@link ROptional}; an absent value is null. */
public final class OptionalChangeEvent<E> {

  private final E oldValue;
  private final E newValue;

  public OptionalChangeEvent(E oldValueOrNull, E newValueOrNull) {
    this.oldValue = oldValueOrNull;
    this.newValue = newValueOrNull;
  }

  /** The old value, which must be present. */
  public E oldValue() {
    return present(oldValue);
  }

  /** The new value, which must be present. */
  public E newValue() {
    return present(newValue);
  }

  public E oldValueOrNull() {
    return oldValue;
  }

  public E newValueOrNull() {
    return newValue;
  }

  public boolean isOldValuePresent() {
    return oldValue != null;
  }

  public boolean isNewValuePresent() {
    return newValue != null;
  }

  public boolean isOldValueNull() {
    return oldValue == null;
  }

  public boolean isNewValueNull() {
    return newValue == null;
  }

  private static <E> E present(E value) {
    if (value == null) {
      throw new NoSuchElementException("no value");
    }
    return value;
  }

  @Override
  public String toString() {
    return oldValue + " -> " + newValue;
  }
}
