// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

/** A change of an {@link RInt}. */
public record IntChangeEvent(int oldValue, int newValue) {
}
