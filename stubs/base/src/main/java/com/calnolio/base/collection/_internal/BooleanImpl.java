// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.function.Consumer;

/** The {@link WBoolean}. */
public final class BooleanImpl implements WBoolean {

  private boolean value;
  private final Listeners<BooleanChangeEvent> changed = new Listeners<>();

  public BooleanImpl(boolean value) {
    this.value = value;
  }

  @Override
  public boolean isTrue() {
    return value;
  }

  @Override
  public boolean isFalse() {
    return !value;
  }

  @Override
  public BooleanImpl set(boolean value) {
    if (this.value != value) {
      this.value = value;
      changed.fire(new BooleanChangeEvent(value));
    }
    return this;
  }

  @Override
  public BooleanImpl onChanged(Consumer<? super BooleanChangeEvent> listener) {
    changed.add(listener);
    return this;
  }

  @Override
  public BooleanImpl offChanged(Consumer<? super BooleanChangeEvent> listener) {
    changed.remove(listener);
    return this;
  }

  @Override
  public BeamId beamId() {
    return WBoolean.BEAM_INFO.beamId();
  }

  public static BooleanImpl read(BeamableObjectReader reader) throws IOException {
    BooleanImpl result = new BooleanImpl(false);
    reader.register(result);
    result.value = reader.position("value").readBoolean();
    return result;
  }

  public static void write(BooleanImpl value, ValueWriter writer) throws IOException {
    writer.writeBoolean(value.value);
  }
}
