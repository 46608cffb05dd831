// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.solo.IntChangeEvent;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;

/** The {@link WInt}. */
public final class IntImpl implements WInt {

  private int value;
  private int revision;
  private final Listeners<IntChangeEvent> changed = new Listeners<>();

  public IntImpl(int value) {
    this.value = value;
  }

  @Override
  public int get() {
    return value;
  }

  @Override
  public IntImpl set(int value) {
    if (this.value != value) {
      this.value = value;
      revision++;
      changed.fire(new IntChangeEvent());
    }
    return this;
  }

  @Override
  public IntImpl set(IntUnaryOperator update) {
    return set(update.applyAsInt(value));
  }

  @Override
  public IntImpl onChanged(Consumer<? super IntChangeEvent> listener) {
    changed.add(listener);
    return this;
  }

  @Override
  public IntImpl offChanged(Consumer<? super IntChangeEvent> listener) {
    changed.remove(listener);
    return this;
  }

  @Override
  public int revision() {
    return revision;
  }

  @Override
  public BeamId beamId() {
    return WInt.BEAM_INFO.beamId();
  }

  public static IntImpl read(BeamableObjectReader reader) throws IOException {
    IntImpl result = new IntImpl(0);
    reader.register(result);
    result.value = reader.position("value").readInt();
    return result;
  }

  public static void write(IntImpl value, ValueWriter writer) throws IOException {
    writer.writeInt(value.value);
  }
}
