// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

/** A change of an {@link RObject}. */
public record ObjectChangeEvent<E>(E oldValue, E newValue) {
}
