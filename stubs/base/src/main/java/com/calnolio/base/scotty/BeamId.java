// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;

/**
 * The id of a beamable class: the id of its module (vendor) and the id of the class in that module. As one
 * long it is {@code (long) vendorId << 32 | classId}.
 */
public final class BeamId extends BeamableParticle {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<BeamId> BEAM_INFO = BeamInfo.ofParticle(BeamId.class, 1, 1);

  public final int vendorId;
  public final int classId;

  private BeamId(int vendorId, int classId) {
    this.vendorId = vendorId;
    this.classId = classId;
  }

  public static BeamId of(int vendorId, int classId) {
    return new BeamId(vendorId, classId);
  }

  /**
   * "vendorId/classId", followed by the simple name of the class in parentheses when withClassName is set
   * and a class with this id is loaded.
   */
  public static String toString(int vendorId, int classId, boolean withClassName) {
    String text = vendorId + "/" + classId;
    if (withClassName) {
      BeamInfo<?> info = BeamInfo.forBeamId(vendorId, classId);
      if (info != null) {
        text += " (" + info.clazz.getSimpleName() + ")";
      }
    }
    return text;
  }

  /**
   * This id as one long, {@code (long) vendorId << 32 | classId}.
   */
  long asLong() {
    return (long) vendorId << 32 | classId & 0xFFFFFFFFL;
  }

  @Override
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  protected BeamId(BeamableParticleReader pReader) throws IOException {
    long id = pReader.readLong();
    vendorId = (int) (id >>> 32);
    classId = (int) id;
  }

  protected static void $write(BeamId beamId, BeamableParticleWriter pWriter) throws IOException {
    pWriter.writeLong(beamId.asLong());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BeamId other && vendorId == other.vendorId && classId == other.classId;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(asLong());
  }

  @Override
  public String toString() {
    return toString(vendorId, classId, false);
  }
}
