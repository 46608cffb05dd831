// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.iterate;

import java.util.Iterator;

/** The iterator of an {@link ObjectIterable}. */
public interface ObjectIterator<E> extends Iterator<E> {
}
