// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import java.io.IOException;

/**
 * Beams an object graph to bytes and back. The graph may hold beamables (objects, values, enums, particles),
 * boxed primitives, Strings and null; shared objects and cycles come back as such.
 */
public final class Beamer {

  private Beamer() {
  }

  /**
   * Writes the value and everything it reaches.
   *
   * @throws IllegalArgumentException when a value is not beamable or no agent manages its beam id
   */
  public static byte[] beam(Object value) throws IOException {
    BeamOutput output = new BeamOutput();
    output.writeAny(value);
    return output.toByteArray();
  }

  /**
   * Reads back a value that {@link #beam} wrote.
   */
  public static Object unbeam(byte[] bytes) throws IOException {
    return new BeamInput(bytes).readAny();
  }
}
