// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.numeric;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;

/**
 * A percentage held as a fraction of at least 0: 0.25 is 25%. Values above 1 are allowed.
 */
public final class Percentage0 extends BeamableParticle {

  public static final BeamInfo<Percentage0> BEAM_INFO = BeamInfo.ofParticle(Percentage0.class, 1, 203)
      .check(p -> p.value >= 0 ? null : "a percentage must be at least 0, was " + p.value)
      .build();

  private final double value;

  public static Percentage0 of(double fraction) {
    return new Percentage0(fraction);
  }

  private Percentage0(double value) {
    this.value = value;
    BEAM_INFO.validate(this);
  }

  /**
   * Public rather than protected so that base's own agent, in another package, can use it.
   */
  public Percentage0(BeamableParticleReader reader) throws IOException {
    value = reader.readDouble();
    reader.validate(this, BEAM_INFO);
  }

  public static void $write(Percentage0 percentage, BeamableParticleWriter writer) throws IOException {
    writer.writeDouble(percentage.value);
  }

  /**
   * The fraction, e.g. 0.25 for 25%.
   */
  public double doubleValue() {
    return value;
  }

  @Override
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Percentage0 && Double.compare(value, ((Percentage0) o).value) == 0);
  }

  @Override
  public int hashCode() {
    return Double.hashCode(value);
  }

  /**
   * E.g. "25.0%".
   */
  @Override
  public String toString() {
    return value * 100 + "%";
  }
}
