// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;

/** A read-only set. */
public interface RSet<E> extends ObjectIterable<E> {
}
