// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

import java.io.IOException;

/**
 * Root of the beamable objects with identity that are deeply immutable.
 */
public abstract class DeeplyImmutableBeamableObject extends BeamableObject implements DeeplyImmutableBeamable {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<DeeplyImmutableBeamableObject> BEAM_INFO = BeamInfo.ofAbstract(DeeplyImmutableBeamableObject.class, 1, 6);

  protected DeeplyImmutableBeamableObject() {
  }

  /**
   * Reading constructor (the superclass registers the new object with the reader).
   */
  protected DeeplyImmutableBeamableObject(BeamableObjectReader reader) throws IOException {
    super(reader);
  }
}
