// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;

/** A writable map that keeps its entries in insertion order ({@code first()} is the oldest). */
public interface WLinkedMap<K, V> extends WMap<K, V> {

  static <K, V> WLinkedMap<K, V> of() {
    return new MapImpl<>(false, true);
  }
}
