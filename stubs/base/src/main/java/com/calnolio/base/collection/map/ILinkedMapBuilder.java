// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;

/** Builds an {@link ILinkedMap}. */
public interface ILinkedMapBuilder<K, V> {

  static <K, V> ILinkedMapBuilder<K, V> of() {
    return new MapImpl<>(false, true);
  }

  /** Adds {@code key}, which must not be in the map yet. */
  ILinkedMapBuilder<K, V> inject(K key, V value);

  ILinkedMap<K, V> build();
}
