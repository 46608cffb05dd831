// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

/**
 * Reads the values of a beam in the order in which the {@link ValueWriter} wrote them.
 */
public interface ValueReader {

  int readInt() throws IOException;

  double readDouble() throws IOException;

  boolean readBoolean() throws IOException;

  String readString() throws IOException;

  /**
   * Reads what {@link ValueWriter#writeAny} wrote.
   */
  Object readAny() throws IOException;

  /**
   * Reads what {@link ValueWriter#writeBeamable} wrote: null, a beamable object (or a reference to one read
   * before), an enum constant or a particle.
   *
   * @param type           the static type the value must have
   * @param typeArgReaders a reader per type argument of a generified beamable; none means {@link #readAny}
   *                       for each
   */
  <T> T readBeamable(Class<T> type, GenericReader... typeArgReaders) throws IOException;

  /**
   * Reads what {@link ValueWriter#writeBeamableParticle} wrote.
   */
  <T> T readBeamableParticle(BeamInfo<T> info) throws IOException;

  /**
   * Returns null if the next value is null (and skips it), otherwise what the reader reads.
   */
  <T> T readNullable(GenericReader reader) throws IOException;
}
