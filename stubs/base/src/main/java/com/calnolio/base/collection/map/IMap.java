// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection._internal.MapImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** An immutable map, equal to every map with the same entries. */
public interface IMap<K, V> extends RMap<K, V>, Beamable {

  BeamInfo<IMap> BEAM_INFO = BeamInfo.of(IMap.class, 1, 103);

  static <K, V> IMap<K, V> of() {
    return MapImpl.ofAll(ObjectIterable.of(), true, false);
  }

  static <K, V> IMap<K, V> of(K key, V value) {
    return MapImpl.ofAll(ObjectIterable.of(Entry.of(key, value)), true, false);
  }

  /** The entries, each key at most once. */
  static <K, V> IMap<K, V> ofAll(ObjectIterable<? extends Entry<? extends K, ? extends V>> entries) {
    return MapImpl.ofAll(entries, true, false);
  }
}
