// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import com.calnolio.base.collection._internal.ObjectImpl;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/** A writable observable value. Setting an equal value is no change. */
public interface WObject<E> extends RObject<E>, Beamable {

  BeamInfo<WObject> BEAM_INFO = BeamInfo.of(WObject.class, 1, 105);

  static <E> WObject<E> of(E initialValue) {
    return new ObjectImpl<>(initialValue);
  }

  WObject<E> set(E value);

  /** Sets the value that {@code update} makes of the current one. */
  WObject<E> set(UnaryOperator<E> update);

  @Override
  WObject<E> onChanged(Consumer<? super ObjectChangeEvent<E>> listener);

  @Override
  WObject<E> offChanged(Consumer<? super ObjectChangeEvent<E>> listener);

  /** Registers a listener told before a change is stored; a throw vetoes the change. */
  WObject<E> onWillChange(WillChangeListener<E> listener);

  /** Counts the changes made so far. */
  int revision();

  /**
   * The listener of {@link #onWillChange}. Its own type (not a {@code Consumer}) keeps the event
   * type even on a raw {@code WObject}, as the reading constructor of {@code Element} needs.
   */
  @FunctionalInterface
  interface WillChangeListener<E> {

    void accept(ObjectChangeEvent<E> event);
  }
}
