// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.iterate.underthehood.AbstractObjectIterable;
import com.calnolio.base.collection.iterate.underthehood.AbstractObjectIterator;

import java.util.Iterator;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** Helpers for lazy iterable views. */
public final class Views {

  private Views() {
  }

  /** A lazy iterable whose every iterator comes fresh from {@code source}. */
  public static <E> ObjectIterable<E> of(Supplier<? extends Iterator<? extends E>> source) {
    return new AbstractObjectIterable<E>() {
      @Override
      public ObjectIterator<E> iterator() {
        return Views.iterator(source.get());
      }
    };
  }

  public static <E> ObjectIterator<E> iterator(Iterator<? extends E> iterator) {
    return new AbstractObjectIterator<E>() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      protected E provideNext() {
        return iterator.next();
      }
    };
  }

  public static <E> Stream<E> stream(Iterable<? extends E> iterable) {
    return StreamSupport.stream(iterable.spliterator(), false).map(e -> (E) e);
  }
}
