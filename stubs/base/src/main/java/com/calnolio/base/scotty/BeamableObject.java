// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

import java.io.IOException;

/**
 * Root of the beamable objects with identity; their graphs may contain cycles.
 */
public abstract class BeamableObject implements Beamable {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<BeamableObject> BEAM_INFO = BeamInfo.ofAbstract(BeamableObject.class, 1, 5);

  protected BeamableObject() {
  }

  /**
   * Reading constructor: registers the new object with the reader before any field is read, so that
   * references back to it (cycles) resolve while its fields are read.
   */
  protected BeamableObject(BeamableObjectReader reader) throws IOException {
    reader.register(this);
  }
}
