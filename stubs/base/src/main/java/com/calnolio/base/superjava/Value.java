// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.superjava;

/**
 * Marker: instances have value semantics (equality by content).
 */
public interface Value {
}
