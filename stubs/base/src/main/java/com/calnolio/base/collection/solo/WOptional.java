// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import com.calnolio.base.collection._internal.OptionalImpl;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.function.Consumer;

/** A writable observable optional value, empty at first. Setting an equal value is no change. */
public interface WOptional<E> extends ROptional<E>, Beamable {

  BeamInfo<WOptional> BEAM_INFO = BeamInfo.of(WOptional.class, 1, 106);

  static <E> WOptional<E> of() {
    return new OptionalImpl<>();
  }

  /** Sets the value; null empties the optional. */
  WOptional<E> set(E value);

  WOptional<E> clear();

  @Override
  <T extends E> WOptional<T> onChanged(Consumer<? super OptionalChangeEvent<T>> listener);

  WOptional<E> offChanged(Consumer<? super OptionalChangeEvent<E>> listener);
}
