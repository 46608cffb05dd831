// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;

/** Builds an {@link IMap}. */
public interface IMapBuilder<K, V> {

  static <K, V> IMapBuilder<K, V> of() {
    return new MapImpl<>(false, false);
  }

  /** Adds {@code key}, which must not be in the map yet. */
  IMapBuilder<K, V> inject(K key, V value);

  /** Adds {@code key}, or overwrites its value. */
  IMapBuilder<K, V> force(K key, V value);

  /** Removes {@code key} if it is in the map. */
  IMapBuilder<K, V> absent(K key);

  /** Adds every entry; the keys must not be in the map yet. */
  IMapBuilder<K, V> injectAll(RMap<? extends K, ? extends V> map);

  boolean isEmpty();

  IMap<K, V> build();
}
