// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.listset;

import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.set.SetChangeEvent;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/** A writable ordered set that tells its set and list listeners of every change. */
public interface WListSet<E> extends RListSet<E> {

  static <E> WListSet<E> of() {
    return new ListSetImpl<>(false, true);
  }

  static <E> WListSet<E> ofAll(ObjectIterable<? extends E> elements) {
    return ListSetImpl.copyOf(elements, false, true);
  }

  <T extends E> WListSet<T> onSetChanged(Consumer<? super SetChangeEvent<T>> listener);

  @Override
  <T extends E> WListSet<T> onListChanged(Consumer<? super ListChangeEvent<T>> listener);

  WListSet<E> clear();

  /** Appends {@code element}, which must not be in the set. */
  WListSet<E> inject(E element);

  WListSet<E> injectAll(ObjectIterable<? extends E> elements);

  WListSet<E> present(E element);

  WListSet<E> absent(E element);

  WListSet<E> presentAll(ObjectIterable<? extends E> elements);

  WListSet<E> extractIf(Predicate<? super E> predicate);

  E extractAt(int index);

  /**
   * Replays {@code change} of another list on this one, at the same position, mapping the new
   * elements with {@code mapper}. The elements it removes are then given to {@code onExtracted}
   * (if not null).
   */
  <S> WListSet<E> apply(ListChangeEvent<S> change, Function<? super S, ? extends E> mapper,
                        Consumer<? super E> onExtracted);
}
