// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamableParticle;

import java.io.IOException;

/**
 * Writes the values of a beam; a {@link ValueReader} reads them back in the same order.
 */
public interface ValueWriter {

  ValueWriter writeInt(int value) throws IOException;

  ValueWriter writeDouble(double value) throws IOException;

  ValueWriter writeBoolean(boolean value) throws IOException;

  ValueWriter writeString(String value) throws IOException;

  /**
   * Writes an Integer as {@link #writeInt} does; read back with {@link ValueReader#readInt}.
   */
  ValueWriter writeIntObject(Object value) throws IOException;

  /**
   * Writes null, a boxed primitive, a String or anything {@link #writeBeamable} takes.
   */
  ValueWriter writeAny(Object value) throws IOException;

  /**
   * Writes null or a beamable: an object (a reference when it was written before), an enum constant or a
   * particle, tagged with its beam id.
   *
   * @param typeArgWriters a writer per type argument of a generified beamable; none means
   *                       {@link #writeAny} for each. Ignored by beamables that are not generified.
   */
  ValueWriter writeBeamable(Object value, GenericWriter... typeArgWriters) throws IOException;

  /**
   * Writes null or a particle without its beam id (the reader names the class).
   */
  ValueWriter writeBeamableParticle(BeamableParticle particle) throws IOException;
}
