// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** An immutable set, equal to every set with the same elements. Duplicates given to the factories are dropped. */
public interface ISet<E> extends RSet<E>, Beamable {

  BeamInfo<ISet> BEAM_INFO = BeamInfo.of(ISet.class, 1, 101);

  @SafeVarargs
  static <E> ISet<E> of(E... elements) {
    return ListSetImpl.copyOf(ObjectIterable.of(elements), true, false);
  }

  static <E> ISet<E> ofAll(ObjectIterable<? extends E> elements) {
    return ListSetImpl.copyOf(elements, true, false);
  }
}
