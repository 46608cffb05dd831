// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

import java.io.IOException;

/**
 * Root of the beamable values: objects with value semantics, whose subclasses define equals and hashCode.
 */
public abstract class FacelessBeamableValue implements Beamable {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<FacelessBeamableValue> BEAM_INFO = BeamInfo.ofAbstract(FacelessBeamableValue.class, 1, 3);

  protected FacelessBeamableValue() {
  }

  /**
   * Reading constructor: registers the new object with the reader before any field is read, so that
   * references back to it (cycles) resolve while its fields are read.
   */
  protected FacelessBeamableValue(BeamableObjectReader reader) throws IOException {
    reader.register(this);
  }
}
