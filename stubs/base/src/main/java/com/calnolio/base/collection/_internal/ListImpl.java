// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * The array-backed list behind {@link IList} (frozen), {@link WList} and {@link IListBuilder}.
 * Lists are equal by their elements in order, across kinds.
 */
public final class ListImpl<E> implements IList<E>, WList<E>, IListBuilder<E> {

  private static final ListImpl<?> EMPTY = new ListImpl<>(new ArrayList<>(0), true);

  final ArrayList<E> elements;
  private final boolean frozen;

  public ListImpl(boolean frozen) {
    this(new ArrayList<>(), frozen);
  }

  private ListImpl(ArrayList<E> elements, boolean frozen) {
    this.elements = elements;
    this.frozen = frozen;
  }

  @SafeVarargs
  public static <E> ListImpl<E> ofArray(E... elements) {
    return elements.length == 0 ? (ListImpl<E>) EMPTY : new ListImpl<>(new ArrayList<>(Arrays.asList(elements)), true);
  }

  public static <E> ListImpl<E> copyOf(Iterable<? extends E> elements, boolean frozen) {
    ArrayList<E> list = new ArrayList<>();
    elements.forEach(list::add);
    return new ListImpl<>(list, frozen);
  }

  private void checkWritable() {
    if (frozen) {
      throw new UnsupportedOperationException("immutable list");
    }
  }

  @Override
  public E get(int index) {
    return elements.get(index);
  }

  @Override
  public boolean isSized() {
    return true;
  }

  @Override
  public int size() {
    return elements.size();
  }

  @Override
  public boolean isEmpty() {
    return elements.isEmpty();
  }

  @Override
  public boolean contains(E element) {
    return elements.contains(element);
  }

  /** A writable list is iterated on a snapshot, so it may change while iterated. */
  @Override
  public ObjectIterator<E> iterator() {
    return Views.iterator(frozen ? elements.iterator() : new ArrayList<>(elements).iterator());
  }

  @Override
  public ListImpl<E> inject(E element) {
    checkWritable();
    elements.add(element);
    return this;
  }

  @Override
  public ListImpl<E> injectAll(ObjectIterable<? extends E> elements) {
    checkWritable();
    elements.forEach(this.elements::add);
    return this;
  }

  @Override
  public ListImpl<E> extract(E element) {
    checkWritable();
    if (!elements.remove(element)) {
      throw new NoSuchElementException("not in the list: " + element);
    }
    return this;
  }

  @Override
  public IList<E> build() {
    return elements.isEmpty() ? (ListImpl<E>) EMPTY : new ListImpl<>(new ArrayList<>(elements), true);
  }

  @Override
  public boolean equals(Object o) {
    return o == this || ListSetImpl.isOrdered(o) && ListSetImpl.sameSequence(this, (ObjectIterable<?>) o);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public String toString() {
    return elements.toString();
  }

  @Override
  public BeamId beamId() {
    return IList.BEAM_INFO.beamId();
  }

  public static <E> ListImpl<E> read(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    ListImpl<E> list = new ListImpl<>(true);
    reader.register(list);
    ValueReader values = reader.position("elements");
    for (int n = values.readInt(); n > 0; n--) {
      list.elements.add((E) readers[0].read(values));
    }
    return list;
  }

  /** Writes a list or a set (which the set readers read back). */
  public static void write(RList<?> list, ValueWriter writer, GenericWriter[] writers) throws IOException {
    writer.writeInt(list.size());
    for (Object e : list) {
      writers[0].write(writer, e);
    }
  }
}
