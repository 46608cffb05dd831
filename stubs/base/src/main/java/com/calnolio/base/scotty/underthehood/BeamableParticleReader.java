// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

/**
 * Given to the reading constructor of a particle: reads its payload.
 */
public interface BeamableParticleReader {

  String readString() throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  double readDouble() throws IOException;

  /**
   * Runs the checks of the info on the particle (see {@link BeamInfo#validate}).
   */
  <T> void validate(T particle, BeamInfo<T> info);
}
