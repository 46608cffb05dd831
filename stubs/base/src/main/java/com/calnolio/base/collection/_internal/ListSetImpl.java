// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.collection.set.SetChangeEvent;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.ValueReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The ordered set behind {@link ISet}, {@link WSet}, {@link ISetBuilder}, {@link IListSet} and
 * {@link WListSet}. Frozen instances are the immutable kinds. Ordered instances (the list sets) are
 * equal to lists with the same elements in the same order; the others to sets with the same
 * elements. Every change is one contiguous splice, told to the set listeners and then to the list
 * listeners.
 */
public class ListSetImpl<E> implements ISet<E>, WSet<E>, ISetBuilder<E>, IListSet<E>, WListSet<E> {

  final ArrayList<E> elements = new ArrayList<>();
  private final HashSet<E> members = new HashSet<>();
  private final boolean frozen;
  private final boolean ordered;
  private final Listeners<SetChangeEvent<E>> setListeners = new Listeners<>();
  private final Listeners<ListChangeEvent<E>> listListeners = new Listeners<>();

  public ListSetImpl(boolean frozen, boolean ordered) {
    this.frozen = frozen;
    this.ordered = ordered;
  }

  /** A copy of {@code elements} without duplicates. */
  public static <E> ListSetImpl<E> copyOf(Iterable<? extends E> elements, boolean frozen, boolean ordered) {
    ListSetImpl<E> set = new ListSetImpl<>(frozen, ordered);
    for (E e : elements) {
      set.add(e);
    }
    return set;
  }

  void add(E element) {
    if (members.add(element)) {
      elements.add(element);
    }
  }

  /** Called before a splice is stored; a throw leaves the set unchanged. */
  protected void splicing(int index, List<E> removed, List<E> inserted) {
  }

  /** At {@code index}, replaces {@code removeCount} elements by {@code inserted}, and tells the listeners. */
  void splice(int index, int removeCount, List<E> inserted) {
    if (removeCount == 0 && inserted.isEmpty()) {
      return;
    }
    if (frozen) {
      throw new UnsupportedOperationException("immutable set");
    }
    ListImpl<E> removed = ListImpl.copyOf(elements.subList(index, index + removeCount), true);
    if (new HashSet<>(inserted).size() != inserted.size()) {
      throw new IllegalArgumentException("duplicate elements: " + inserted);
    }
    for (E e : inserted) {
      if (members.contains(e) && !removed.elements.contains(e)) {
        throw new IllegalArgumentException("already in the set: " + e);
      }
    }
    splicing(index, removed.elements, inserted);
    elements.subList(index, index + removeCount).clear();
    members.removeAll(removed.elements);
    elements.addAll(index, inserted);
    members.addAll(inserted);
    ChangeEventImpl<E> event = new ChangeEventImpl<>(this, index, removed, ListImpl.copyOf(inserted, true));
    setListeners.fire(event);
    listListeners.fire(event);
  }

  int indexOf(Object element) {
    return members.contains(element) ? elements.indexOf(element) : -1;
  }

  @Override
  public boolean contains(E element) {
    return members.contains(element);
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

  /** A writable set is iterated on a snapshot, so it may change while iterated. */
  @Override
  public ObjectIterator<E> iterator() {
    return Views.iterator(frozen ? elements.iterator() : new ArrayList<>(elements).iterator());
  }

  @Override
  public <T extends E> ListSetImpl<T> onSetChanged(Consumer<? super SetChangeEvent<T>> listener) {
    if (!frozen) {
      setListeners.add(listener);
    }
    return (ListSetImpl<T>) (ListSetImpl<?>) this;
  }

  @Override
  public ListSetImpl<E> offSetChanged(Consumer<? super SetChangeEvent<E>> listener) {
    setListeners.remove(listener);
    return this;
  }

  @Override
  public <T extends E> ListSetImpl<T> onListChanged(Consumer<? super ListChangeEvent<T>> listener) {
    if (!frozen) {
      listListeners.add(listener);
    }
    return (ListSetImpl<T>) (ListSetImpl<?>) this;
  }

  @Override
  public ListSetImpl<E> offListChanged(Consumer<? super ListChangeEvent<E>> listener) {
    listListeners.remove(listener);
    return this;
  }

  @Override
  public ListSetImpl<E> inject(E element) {
    splice(elements.size(), 0, Collections.singletonList(element));
    return this;
  }

  @Override
  public ListSetImpl<E> injectAll(ObjectIterable<? extends E> elements) {
    splice(this.elements.size(), 0, ListImpl.<E>copyOf(elements, false).elements);
    return this;
  }

  @Override
  public ListSetImpl<E> present(E element) {
    return contains(element) ? this : inject(element);
  }

  @Override
  public ListSetImpl<E> presentAll(ObjectIterable<? extends E> elements) {
    LinkedHashSet<E> missing = new LinkedHashSet<>();
    for (E e : elements) {
      if (!contains(e)) {
        missing.add(e);
      }
    }
    splice(this.elements.size(), 0, new ArrayList<>(missing));
    return this;
  }

  @Override
  public ListSetImpl<E> absent(E element) {
    int index = indexOf(element);
    if (index >= 0) {
      splice(index, 1, List.of());
    }
    return this;
  }

  @Override
  public ListSetImpl<E> extract(E element) {
    int index = indexOf(element);
    if (index < 0) {
      throw new NoSuchElementException("not in the set: " + element);
    }
    splice(index, 1, List.of());
    return this;
  }

  /** Removes the matching elements one by one, from the last. */
  @Override
  public ListSetImpl<E> extractIf(Predicate<? super E> predicate) {
    for (int i = elements.size() - 1; i >= 0; i--) {
      if (i < elements.size() && predicate.test(elements.get(i))) {
        splice(i, 1, List.of());
      }
    }
    return this;
  }

  @Override
  public E extractAt(int index) {
    E element = elements.get(index);
    splice(index, 1, List.of());
    return element;
  }

  @Override
  public ListSetImpl<E> clear() {
    splice(0, elements.size(), List.of());
    return this;
  }

  @Override
  public <S> ListSetImpl<E> apply(ListChangeEvent<S> change, Function<? super S, ? extends E> mapper,
                                  Consumer<? super E> onExtracted) {
    ChangeEventImpl<S> c = (ChangeEventImpl<S>) change;
    int removeCount = c.oldElements().size();
    List<E> removed = new ArrayList<>(elements.subList(c.index, c.index + removeCount));
    List<E> inserted = new ArrayList<>();
    for (S s : c.newElements()) {
      inserted.add(mapper.apply(s));
    }
    splice(c.index, removeCount, inserted);
    if (onExtracted != null) {
      removed.forEach(onExtracted);
    }
    return this;
  }

  @Override
  public ISet<E> build() {
    return copyOf(elements, true, false);
  }

  static boolean isOrdered(Object o) {
    return o instanceof ListImpl || o instanceof ListSetImpl<?> s && s.ordered;
  }

  static boolean sameSequence(ObjectIterable<?> a, ObjectIterable<?> b) {
    if (a.size() != b.size()) {
      return false;
    }
    Iterator<?> it = b.iterator();
    for (Object e : a) {
      if (!Objects.equals(e, it.next())) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    return ordered ? isOrdered(o) && sameSequence(this, (ObjectIterable<?>) o)
        : o instanceof ListSetImpl<?> s && !s.ordered && s.members.equals(members);
  }

  @Override
  public int hashCode() {
    return ordered ? elements.hashCode() : members.hashCode();
  }

  @Override
  public String toString() {
    return elements.toString();
  }

  @Override
  public BeamId beamId() {
    return (frozen ? ISet.BEAM_INFO : WSet.BEAM_INFO).beamId();
  }

  public static <E> ListSetImpl<E> readISet(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    return read(new ListSetImpl<>(true, false), reader, readers);
  }

  public static <E> ListSetImpl<E> readWSet(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    return read(new ListSetImpl<>(false, false), reader, readers);
  }

  private static <E> ListSetImpl<E> read(ListSetImpl<E> set, BeamableObjectReader reader, GenericReader[] readers)
      throws IOException {
    reader.register(set);
    ValueReader values = reader.position("elements");
    for (int n = values.readInt(); n > 0; n--) {
      set.add((E) readers[0].read(values));
    }
    return set;
  }
}
