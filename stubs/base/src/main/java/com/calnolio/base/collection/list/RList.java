// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection._internal.Views;
import com.calnolio.base.collection.iterate.ObjectIterable;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.BiFunction;

/** A read-only list. */
public interface RList<E> extends ObjectIterable<E> {

  E get(int index);

  @Override
  default E first() {
    if (isEmpty()) {
      throw new NoSuchElementException("empty");
    }
    return get(0);
  }

  /** The last element; the list must not be empty. */
  default E last() {
    return get(size() - 1);
  }

  /** A lazy view mapping each element together with its index. */
  default <R> ObjectIterable<R> mapWithIndex(BiFunction<Integer, ? super E, ? extends R> mapper) {
    return Views.of(() -> new Iterator<R>() {
      private final Iterator<E> it = iterator();
      private int index;

      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public R next() {
        return mapper.apply(index++, it.next());
      }
    });
  }

  default <T> T[] toArray(Class<T> componentType) {
    T[] array = (T[]) Array.newInstance(componentType, size());
    int i = 0;
    for (E e : this) {
      array[i++] = componentType.cast(e);
    }
    return array;
  }
}
