// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.UnaryOperator;

/** The {@link WObject}. */
public final class ObjectImpl<E> implements WObject<E> {

  private E value;
  private int revision;
  private final Listeners<ObjectChangeEvent<E>> willChange = new Listeners<>();
  private final Listeners<ObjectChangeEvent<E>> changed = new Listeners<>();

  public ObjectImpl(E value) {
    this.value = value;
  }

  @Override
  public E get() {
    return value;
  }

  @Override
  public ObjectImpl<E> set(E value) {
    if (!Objects.equals(this.value, value)) {
      ObjectChangeEvent<E> event = new ObjectChangeEvent<>(this.value, value);
      willChange.fire(event);
      this.value = value;
      revision++;
      changed.fire(event);
    }
    return this;
  }

  @Override
  public ObjectImpl<E> set(UnaryOperator<E> update) {
    return set(update.apply(value));
  }

  @Override
  public ObjectImpl<E> onChanged(Consumer<? super ObjectChangeEvent<E>> listener) {
    changed.add(listener);
    return this;
  }

  @Override
  public ObjectImpl<E> offChanged(Consumer<? super ObjectChangeEvent<E>> listener) {
    changed.remove(listener);
    return this;
  }

  @Override
  public ObjectImpl<E> onWillChange(WillChangeListener<E> listener) {
    willChange.add((Consumer<ObjectChangeEvent<E>>) listener::accept);
    return this;
  }

  @Override
  public int revision() {
    return revision;
  }

  @Override
  public <R> RObject<R> mapToObject(Function<? super E, ? extends R> mapper) {
    ObjectImpl<R> mapped = new ObjectImpl<>(mapper.apply(value));
    onChanged(event -> mapped.set(mapper.apply(event.newValue())));
    return mapped;
  }

  @Override
  public RInt mapToInt(ToIntFunction<? super E> mapper) {
    IntImpl mapped = new IntImpl(mapper.applyAsInt(value));
    onChanged(event -> mapped.set(mapper.applyAsInt(event.newValue())));
    return mapped;
  }

  @Override
  public BeamId beamId() {
    return WObject.BEAM_INFO.beamId();
  }

  public static <E> ObjectImpl<E> read(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    ObjectImpl<E> object = new ObjectImpl<>(null);
    reader.register(object);
    object.value = (E) readers[0].read(reader.position("value"));
    return object;
  }

  public static void write(ObjectImpl<?> object, ValueWriter writer, GenericWriter[] writers) throws IOException {
    writers[0].write(writer, object.value);
  }
}
