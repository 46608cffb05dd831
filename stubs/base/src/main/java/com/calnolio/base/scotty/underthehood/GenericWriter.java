// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

/**
 * Writes one value of a type argument of a generified beamable.
 */
@FunctionalInterface
public interface GenericWriter {

  void write(ValueWriter writer, Object value) throws IOException;
}
