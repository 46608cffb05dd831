// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;

/**
 * One change of an observed list: at one position, {@link #oldElements()} were removed and
 * {@link #newElements()} put in their place.
 */
public interface ListChangeEvent<E> {

  ObjectIterable<E> oldElements();

  ObjectIterable<E> newElements();
}
