// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.map;

import com.calnolio.base.scotty.BeamInfo;

/** An immutable map that keeps its entries in insertion order. */
public interface ILinkedMap<K, V> extends IMap<K, V> {

  BeamInfo<ILinkedMap> BEAM_INFO = BeamInfo.of(ILinkedMap.class, 1, 104);
}
