// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

import java.io.IOException;

/**
 * Root of the beamable values that are deeply immutable.
 */
public abstract class DeeplyImmutableBeamableValue extends FacelessBeamableValue implements DeeplyImmutableBeamable {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<DeeplyImmutableBeamableValue> BEAM_INFO = BeamInfo.ofAbstract(DeeplyImmutableBeamableValue.class, 1, 4);

  protected DeeplyImmutableBeamableValue() {
  }

  /**
   * Reading constructor (the superclass registers the new object with the reader).
   */
  protected DeeplyImmutableBeamableValue(BeamableObjectReader reader) throws IOException {
    super(reader);
  }
}
