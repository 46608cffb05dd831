// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;

import java.util.function.Supplier;

/** A read-only map, iterated as its entries. */
public interface RMap<K, V> extends ObjectIterable<RMap.Entry<K, V>> {

  /** A key with its value; equal to every entry with an equal key and value. */
  interface Entry<K, V> {

    static <K, V> Entry<K, V> of(K key, V value) {
      return new MapImpl.EntryImpl<>(key, value);
    }

    K key();

    V value();
  }

  V getOrNull(K key);

  /** The value of {@code key}, which must be in the map. */
  V get(K key);

  boolean containsKey(K key);

  V getOrDefault(K key, V defaultValue);

  /** The value of {@code key}, or else the value of {@code defaultValue}, which is not stored. */
  V getOrDefault(K key, Supplier<? extends V> defaultValue);

  ObjectIterable<K> keys();

  ObjectIterable<V> values();
}
