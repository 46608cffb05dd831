// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;

import java.util.function.Supplier;

/** A writable map. */
public interface WMap<K, V> extends RMap<K, V> {

  static <K, V> WMap<K, V> of() {
    return new MapImpl<>(false, false);
  }

  /** Adds {@code key}, which must not be in the map. */
  WMap<K, V> inject(K key, V value);

  /** Removes {@code key}, which must be in the map. */
  WMap<K, V> extract(K key);

  /** Removes {@code key} if it is in the map, and gives its value (or null). */
  V absentReturningValue(K key);

  /** The value of {@code key}, stored first from {@code value} if the key is not in the map. */
  V presentReturningValue(K key, Supplier<? extends V> value);

  /** Stores {@code key} with the value of {@code value} if the key is not in the map. */
  WMap<K, V> present(K key, Supplier<? extends V> value);
}
