// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.string;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * A qualified id such as "youniverse.focus.next" or "$hover". Equal strings give equal ids.
 */
public final class Qid extends BeamableParticle {

  public static final BeamInfo<Qid> BEAM_INFO = BeamInfo.ofParticle(Qid.class, 1, 200);

  public final String value;

  public static Qid of(String value) {
    return new Qid(value);
  }

  private Qid(String value) {
    this.value = Objects.requireNonNull(value);
    BEAM_INFO.validate(this);
  }

  /**
   * Public rather than protected so that base's own agent, in another package, can use it.
   */
  public Qid(BeamableParticleReader reader) throws IOException {
    value = reader.readString();
    reader.validate(this, BEAM_INFO);
  }

  public static void $write(Qid qid, BeamableParticleWriter writer) throws IOException {
    writer.writeString(qid.value);
  }

  @Override
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Qid && value.equals(((Qid) o).value));
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  /**
   * The raw id.
   */
  @Override
  public String toString() {
    return value;
  }
}
