// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** A writable set that tells its listeners of every change. */
public interface WSet<E> extends RSet<E>, Beamable {

  BeamInfo<WSet> BEAM_INFO = BeamInfo.of(WSet.class, 1, 102);

  static <E> WSet<E> of() {
    return new ListSetImpl<>(false, false);
  }

  static <E> WSet<E> ofAll(ObjectIterable<? extends E> elements) {
    return ListSetImpl.copyOf(elements, false, false);
  }

  /**
   * Registers a listener and returns this set, typed as the listener's element type (so that
   * {@code WSet.of().onSetChanged(..)} can be assigned to a {@code WSet<Foo>}).
   */
  <T extends E> WSet<T> onSetChanged(Consumer<? super SetChangeEvent<T>> listener);

  WSet<E> offSetChanged(Consumer<? super SetChangeEvent<E>> listener);

  /** Adds {@code element} unless it is in the set. */
  WSet<E> present(E element);

  /** Removes {@code element} if it is in the set. */
  WSet<E> absent(E element);

  WSet<E> presentAll(ObjectIterable<? extends E> elements);

  /** Adds {@code element}, which must not be in the set. */
  WSet<E> inject(E element);

  /** Removes {@code element}, which must be in the set. */
  WSet<E> extract(E element);

  WSet<E> extractIf(Predicate<? super E> predicate);
}
