// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

/** A read-only double value. */
public interface RDouble {

  double get();
}
