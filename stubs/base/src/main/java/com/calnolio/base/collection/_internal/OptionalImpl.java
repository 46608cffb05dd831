// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;

/** The {@link WOptional}; null is the absent value. */
public final class OptionalImpl<E> implements WOptional<E> {

  private E value;
  private final Listeners<OptionalChangeEvent<E>> changed = new Listeners<>();

  @Override
  public boolean isPresent() {
    return value != null;
  }

  @Override
  public boolean isNull() {
    return value == null;
  }

  @Override
  public E get() {
    if (value == null) {
      throw new NoSuchElementException("no value");
    }
    return value;
  }

  @Override
  public E getOrNull() {
    return value;
  }

  @Override
  public OptionalImpl<E> set(E value) {
    if (!Objects.equals(this.value, value)) {
      OptionalChangeEvent<E> event = new OptionalChangeEvent<>(this.value, value);
      this.value = value;
      changed.fire(event);
    }
    return this;
  }

  @Override
  public OptionalImpl<E> clear() {
    return set(null);
  }

  @Override
  public <T extends E> OptionalImpl<T> onChanged(Consumer<? super OptionalChangeEvent<T>> listener) {
    changed.add(listener);
    return (OptionalImpl<T>) (OptionalImpl<?>) this;
  }

  @Override
  public OptionalImpl<E> offChanged(Consumer<? super OptionalChangeEvent<E>> listener) {
    changed.remove(listener);
    return this;
  }

  @Override
  public BeamId beamId() {
    return WOptional.BEAM_INFO.beamId();
  }

  public static <E> OptionalImpl<E> read(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    OptionalImpl<E> optional = new OptionalImpl<>();
    reader.register(optional);
    ValueReader values = reader.position("value");
    if (values.readBoolean()) {
      optional.value = (E) readers[0].read(values);
    }
    return optional;
  }

  public static void write(OptionalImpl<?> optional, ValueWriter writer, GenericWriter[] writers) throws IOException {
    writer.writeBoolean(optional.value != null);
    if (optional.value != null) {
      writers[0].write(writer, optional.value);
    }
  }
}
