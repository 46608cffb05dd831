// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

/** A change of an {@link RInt}; its listeners only learn that the value changed. */
public record IntChangeEvent() {
}
