// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection._internal.ListImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** An immutable list, equal to every list with the same elements in the same order. */
public interface IList<E> extends RList<E>, Beamable {

  BeamInfo<IList> BEAM_INFO = BeamInfo.of(IList.class, 1, 100);

  @SafeVarargs
  static <E> IList<E> of(E... elements) {
    return ListImpl.ofArray(elements);
  }

  static <E> IList<E> ofAll(ObjectIterable<? extends E> elements) {
    return ListImpl.copyOf(elements, true);
  }
}
