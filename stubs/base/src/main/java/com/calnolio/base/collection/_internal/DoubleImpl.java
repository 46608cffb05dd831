// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;

/** The {@link WDouble}. */
public final class DoubleImpl implements WDouble {

  private double value;
  private int revision;

  public DoubleImpl(double value) {
    this.value = value;
  }

  @Override
  public double get() {
    return value;
  }

  @Override
  public DoubleImpl set(double value) {
    if (Double.compare(this.value, value) != 0) {
      this.value = value;
      revision++;
    }
    return this;
  }

  @Override
  public int revision() {
    return revision;
  }

  @Override
  public BeamId beamId() {
    return WDouble.BEAM_INFO.beamId();
  }

  public static DoubleImpl read(BeamableObjectReader reader) throws IOException {
    DoubleImpl result = new DoubleImpl(0);
    reader.register(result);
    result.value = reader.position("value").readDouble();
    return result;
  }

  public static void write(DoubleImpl value, ValueWriter writer) throws IOException {
    writer.writeDouble(value.value);
  }
}
