// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.superjava;

/**
 * Marker: instances and everything they reach are immutable.
 */
public interface DeeplyImmutable {
}
