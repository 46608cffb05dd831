// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.iterate;

import com.calnolio.base.collection._internal.ListImpl;
import com.calnolio.base.collection._internal.Views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collector;
import java.util.stream.Stream;

/**
 * An iterable with the library's operations. The derived iterables ({@link #map}, {@link #filter},
 * ...) are lazy views: every {@code iterator()} call walks the source again.
 */
public interface ObjectIterable<E> extends Iterable<E> {

  @SafeVarargs
  static <E> ObjectIterable<E> of(E... elements) {
    return ListImpl.ofArray(elements);
  }

  @Override
  ObjectIterator<E> iterator();

  default ObjectIterable<E> filter(Predicate<? super E> predicate) {
    return Views.of(() -> Views.stream(this).filter(predicate).iterator());
  }

  default <R> ObjectIterable<R> map(Function<? super E, ? extends R> mapper) {
    return Views.of(() -> Views.stream(this).<R>map(mapper).iterator());
  }

  default <R> ObjectIterable<R> flatMap(Function<? super E, ? extends ObjectIterable<? extends R>> mapper) {
    return Views.of(() -> Views.stream(this).<R>flatMap(e -> Views.stream(mapper.apply(e))).iterator());
  }

  default IntIterable mapToInt(ToIntFunction<? super E> mapper) {
    return new IntIterable(Views.stream(this).mapToInt(mapper).toArray());
  }

  default ObjectIterable<E> followedBy(E element) {
    return Views.of(() -> Stream.concat(Views.stream(this), Stream.of(element)).iterator());
  }

  default ObjectIterable<E> followedBy(ObjectIterable<? extends E> elements) {
    return Views.of(() -> Stream.<E>concat(Views.stream(this), Views.stream(elements)).iterator());
  }

  default ObjectIterable<E> headedBy(E element) {
    return Views.of(() -> Stream.concat(Stream.of(element), Views.stream(this)).iterator());
  }

  default ObjectIterable<E> skip(int count) {
    return Views.of(() -> Views.stream(this).skip(count).iterator());
  }

  default ObjectIterable<E> reversed() {
    return Views.of(() -> {
      ArrayList<E> list = new ArrayList<>();
      forEach(list::add);
      Collections.reverse(list);
      return list.iterator();
    });
  }

  default ObjectIterable<E> sorted(Comparator<? super E> comparator) {
    return Views.of(() -> Views.stream(this).sorted(comparator).iterator());
  }

  /** The first element; the iterable must not be empty. */
  default E first() {
    Iterator<E> it = iterator();
    if (!it.hasNext()) {
      throw new NoSuchElementException("empty");
    }
    return it.next();
  }

  default E firstOrNull() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  /** The first element that matches; one must match. */
  default E firstMatch(Predicate<? super E> predicate) {
    for (E e : this) {
      if (predicate.test(e)) {
        return e;
      }
    }
    throw new NoSuchElementException("no element matches");
  }

  default E firstMatchOrNull(Predicate<? super E> predicate) {
    for (E e : this) {
      if (predicate.test(e)) {
        return e;
      }
    }
    return null;
  }

  default boolean anyMatch(Predicate<? super E> predicate) {
    return Views.stream(this).anyMatch(predicate);
  }

  default boolean allMatch(Predicate<? super E> predicate) {
    return Views.stream(this).allMatch(predicate);
  }

  default int count() {
    int count = 0;
    for (Iterator<E> it = iterator(); it.hasNext(); it.next()) {
      count++;
    }
    return count;
  }

  /** Whether {@link #size()} is known without iterating. */
  default boolean isSized() {
    return false;
  }

  default int size() {
    return count();
  }

  default boolean isEmpty() {
    return !iterator().hasNext();
  }

  default boolean isPresent() {
    return !isEmpty();
  }

  /** Folds the elements with {@code operator}, or gives {@code defaultValue} when empty. */
  default E reduceOrDefault(BinaryOperator<E> operator, E defaultValue) {
    Iterator<E> it = iterator();
    if (!it.hasNext()) {
      return defaultValue;
    }
    E result = it.next();
    while (it.hasNext()) {
      result = operator.apply(result, it.next());
    }
    return result;
  }

  default <R, A> R collect(Collector<? super E, A, R> collector) {
    return Views.stream(this).collect(collector);
  }

  /** The elements joined by {@code separator}. */
  default String toString(String separator) {
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (E e : this) {
      if (!first) {
        builder.append(separator);
      }
      builder.append(e);
      first = false;
    }
    return builder.toString();
  }

  default boolean contains(E element) {
    for (E e : this) {
      if (Objects.equals(e, element)) {
        return true;
      }
    }
    return false;
  }

  default boolean containsAll(ObjectIterable<? extends E> elements) {
    for (E e : elements) {
      if (!contains(e)) {
        return false;
      }
    }
    return true;
  }
}
