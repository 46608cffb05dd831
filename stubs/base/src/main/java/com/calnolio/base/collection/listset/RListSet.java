// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.listset;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.set.RSet;

import java.util.function.Consumer;

/** A read-only ordered set. */
public interface RListSet<E> extends RList<E>, RSet<E> {

  /** Registers a listener and returns this list set, typed as the listener's element type. */
  <T extends E> RListSet<T> onListChanged(Consumer<? super ListChangeEvent<T>> listener);

  RListSet<E> offListChanged(Consumer<? super ListChangeEvent<E>> listener);
}
