// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.set.SetChangeEvent;

/** One change of a {@link ListSetImpl}: at {@code index}, {@code oldElements} replaced by {@code newElements}. */
final class ChangeEventImpl<E> implements ListChangeEvent<E>, SetChangeEvent<E> {

  private final ListSetImpl<E> source;
  final int index;
  private final ListImpl<E> oldElements;
  private final ListImpl<E> newElements;

  ChangeEventImpl(ListSetImpl<E> source, int index, ListImpl<E> oldElements, ListImpl<E> newElements) {
    this.source = source;
    this.index = index;
    this.oldElements = oldElements;
    this.newElements = newElements;
  }

  @Override
  public ListImpl<E> oldElements() {
    return oldElements;
  }

  @Override
  public ListImpl<E> newElements() {
    return newElements;
  }

  @Override
  public RSet<E> source() {
    return source;
  }

  @Override
  public String toString() {
    return "at " + index + ": " + oldElements + " -> " + newElements;
  }
}
