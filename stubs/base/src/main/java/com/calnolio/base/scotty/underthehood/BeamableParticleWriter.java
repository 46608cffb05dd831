// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

/**
 * Given to the {@code $write} of a particle: writes its payload.
 */
public interface BeamableParticleWriter {

  void writeString(String value) throws IOException;

  void writeInt(int value) throws IOException;

  void writeLong(long value) throws IOException;

  void writeDouble(double value) throws IOException;
}
